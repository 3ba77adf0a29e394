/*
 * Groups empty nested classes that have no fields or methods, so an instance carries nothing
 * beyond which class it is, and code that receives one tells them apart by type alone. The private
 * constructor keeps the holder itself from being instantiated, so it serves only to group the
 * event types.
 */
package com.ralvivan;

/**
 * The events that MessageVisitor visits, one type each.
 */
final class FrameEvents {
    private FrameEvents() {
    }

    /**
     * With no state, any two instances of this or any sibling type are interchangeable, so reusing
     * one shared instance changes nothing.
     */
    static final class FrameEventA {
    }

    static final class FrameEventAb {
    }

    static final class FrameEventAc {
    }

    static final class FrameEventAe {
    }

    static final class FrameEventAf {
    }

    static final class FrameEventAg {
    }

    static final class FrameEventAh {
    }

    static final class FrameEventAi {
    }

    static final class FrameEventAj {
    }

    static final class FrameEventAk {
    }

    static final class FrameEventAl {
    }

    static final class FrameEventAm {
    }

    static final class FrameEventAn {
    }

    static final class FrameEventAo {
    }

    static final class FrameEventAp {
    }

    static final class FrameEventB {
    }

    static final class FrameEventC {
    }

    static final class FrameEventD {
    }

    static final class FrameEventE {
    }

    static final class FrameEventF {
    }

    static final class FrameEventG {
    }

    static final class FrameEventH {
    }

    static final class FrameEventI {
    }

    static final class FrameEventJ {
    }

    static final class FrameEventM {
    }

    static final class FrameEventN {
    }

    static final class FrameEventO {
    }

    static final class FrameEventP {
    }

    static final class FrameEventQ {
    }

    static final class FrameEventR {
    }

    static final class FrameEventS {
    }

    static final class FrameEventT {
    }

    static final class FrameEventU {
    }

    static final class FrameEventV {
    }

    static final class FrameEventW {
    }

    static final class FrameEventX {
    }

    static final class FrameEventY {
    }

    /**
     * Like each sibling, it is package-private, so only code in com.ralvivan can name or create
     * it.
     */
    static final class FrameEventZ {
    }
}
