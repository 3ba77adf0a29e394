/*
 * A visitor over the FrameEvents event types, with one abstract visit overload per type. A visitor
 * also reports an Outcome, which holds a stop mode and a finished flag, and may hold a CancelHook
 * that cancel() forwards to. Only the package-private setCancelHook installs a hook, so code
 * outside the package can call cancel but cannot attach a hook, and before a hook is set cancel
 * does nothing. NoOpVisitor and BaseNoOpVisitor ignore every event and return a null Outcome.
 */
package com.ralvivan;

abstract class MessageVisitor {

	/**
	 * Overloads are resolved at compile time from the argument's declared type, so every event
	 * type needs its own method here. Adding one breaks NoOpVisitor until it gets a matching empty
	 * method; BaseNoOpVisitor, being abstract, still compiles, but its concrete subclasses must
	 * then implement the new method.
	 */
	public abstract void visit(FrameEvents.FrameEventA event);
	public abstract void visit(FrameEvents.FrameEventAb event);
	public abstract void visit(FrameEvents.FrameEventAc event);
	public abstract void visit(FrameEvents.FrameEventAe event);
	public abstract void visit(FrameEvents.FrameEventAf event);
	public abstract void visit(FrameEvents.FrameEventAg event);
	public abstract void visit(FrameEvents.FrameEventAh event);
	public abstract void visit(FrameEvents.FrameEventAi event);
	public abstract void visit(FrameEvents.FrameEventAj event);
	public abstract void visit(FrameEvents.FrameEventAk event);
	public abstract void visit(FrameEvents.FrameEventAl event);
	public abstract void visit(FrameEvents.FrameEventAm event);
	public abstract void visit(FrameEvents.FrameEventAn event);
	public abstract void visit(FrameEvents.FrameEventAo event);
	public abstract void visit(FrameEvents.FrameEventAp event);
	public abstract void visit(FrameEvents.FrameEventB event);
	public abstract void visit(FrameEvents.FrameEventC event);
	public abstract void visit(FrameEvents.FrameEventD event);
	public abstract void visit(FrameEvents.FrameEventE event);
	public abstract void visit(FrameEvents.FrameEventF event);
	public abstract void visit(FrameEvents.FrameEventG event);
	public abstract void visit(FrameEvents.FrameEventH event);
	public abstract void visit(FrameEvents.FrameEventI event);
	public abstract void visit(FrameEvents.FrameEventJ event);
	public abstract void visit(FrameEvents.FrameEventM event);
	public abstract void visit(FrameEvents.FrameEventN event);
	public abstract void visit(FrameEvents.FrameEventO event);
	public abstract void visit(FrameEvents.FrameEventP event);
	public abstract void visit(FrameEvents.FrameEventQ event);
	public abstract void visit(FrameEvents.FrameEventR event);
	public abstract void visit(FrameEvents.FrameEventS event);
	public abstract void visit(FrameEvents.FrameEventT event);
	public abstract void visit(FrameEvents.FrameEventU event);
	public abstract void visit(FrameEvents.FrameEventV event);
	public abstract void visit(FrameEvents.FrameEventW event);
	public abstract void visit(FrameEvents.FrameEventX event);
	public abstract void visit(FrameEvents.FrameEventY event);
	public abstract void visit(FrameEvents.FrameEventZ event);
    
    /**
     * Both no-op visitors return null here, so callers of getOutcome must handle a null Outcome.
     */
    protected abstract Outcome getOutcome();

    /**
     * Starts null and is written only by setCancelHook and read only by cancel; while it is null,
     * cancel has no effect.
     */
    private CancelHook cancelHook;

    public final void cancel() {
        // Reads the field once into a local, so the null check and the call see the same hook even
        // if setCancelHook replaces it in between.
        CancelHook hook = this.cancelHook;
        if (hook != null) {
            hook.onCancel();
        }
    }

    /**
     * The protected constructor means instances come only from subclasses, which must supply
     * getStopMode and isFinished and may override onRelease.
     */
    public static abstract class Outcome {
        protected Outcome() {
        }

        public abstract StopMode getStopMode();

        public abstract boolean isFinished();

        /**
         * The default body is empty, so an Outcome with nothing to release need not override it.
         */
        public void onRelease() {
        }

        /**
         * Two modes, Cancel and Abort; the trailing comma after Abort is legal Java and adds no
         * constant.
         */
        public enum StopMode {
            Cancel,
            Abort,
        }
    }

    /**
     * Package-private and final: only this package can install or replace the hook, and passing
     * null removes it so cancel does nothing again.
     */
    final void setCancelHook(CancelHook hook) {
        cancelHook = hook;
    }

    /**
     * onCancel runs directly on the thread that calls cancel, inside that call, with no queuing or
     * thread switch.
     */
    abstract static class CancelHook {
        public abstract void onCancel();
    }

    /**
     * No-operation visitor for convenience.
     */
    public static final class NoOpVisitor extends MessageVisitor {
        /**
         * Every overload in this class has an empty body, so dispatching any event to it has no
         * effect.
         */
        @Override
        public void visit(FrameEvents.FrameEventA e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventAb e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventAc e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventAe e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventAf e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventAg e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventAh e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventAi e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventAj e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventAk e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventAl e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventAm e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventAn e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventAo e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventAp e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventB e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventC e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventD e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventE e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventF e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventG e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventH e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventI e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventJ e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventM e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventN e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventO e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventP e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventQ e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventR e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventS e){
        }

        @Override
        public void visit(FrameEvents.FrameEventT e){
        }

        @Override
        public void visit(FrameEvents.FrameEventU e){
        }

        @Override
        public void visit(FrameEvents.FrameEventV e){
        }

        @Override
        public void visit(FrameEvents.FrameEventW e){
        }

        @Override
        public void visit(FrameEvents.FrameEventX e){
        }

        @Override
        public void visit(FrameEvents.FrameEventY e){
        }

        @Override
        public void visit(FrameEvents.FrameEventZ e){
        }

		/**
		 * Returns null rather than an Outcome instance, so callers must check before using the
		 * result.
		 */
		@Override
		protected Outcome getOutcome() {
			return null;
		}
    }

    /**
     * Has the same empty overloads and null outcome as NoOpVisitor, but is abstract,
     * package-private and not final: a subclass in this package overrides only the visits it needs
     * and can replace getOutcome.
     */
    static abstract class BaseNoOpVisitor extends MessageVisitor {
        @Override
        public void visit(FrameEvents.FrameEventA e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventAb e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventAc e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventAe e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventAf e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventAg e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventAh e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventAi e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventAj e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventAk e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventAl e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventAm e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventAn e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventAo e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventAp e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventB e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventC e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventD e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventE e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventF e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventG e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventH e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventI e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventJ e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventM e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventN e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventO e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventP e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventQ e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventR e) {
        }

        /**
         * An empty body, as in every overload here, so a subclass that does not override this
         * method silently drops this event type.
         */
        @Override
        public void visit(FrameEvents.FrameEventS e) {
        }

        @Override
        public void visit(FrameEvents.FrameEventT e){
        }

        @Override
        public void visit(FrameEvents.FrameEventU e){
        }

        @Override
        public void visit(FrameEvents.FrameEventV e){
        }

        @Override
        public void visit(FrameEvents.FrameEventW e){
        }

        @Override
        public void visit(FrameEvents.FrameEventX e){
        }

        @Override
        public void visit(FrameEvents.FrameEventY e){
        }

        @Override
        public void visit(FrameEvents.FrameEventZ e){
        }

		/**
		 * The inherited version returns null, so a subclass that needs a real Outcome must
		 * override this.
		 */
		@Override
		protected Outcome getOutcome() {
			return null;
		}
    }
}
