/*
 * Static factories build fixed-size tuples of one to nine values. Each TupleN extends the tuple
 * one size smaller, so a larger tuple can be passed where a smaller one is expected and shows only
 * its leading fields. The constructors are private, so code outside this class has to use tuple().
 */
package com.ralvivan;

public class Tuples {
    /**
     * Type arguments are inferred from the arguments, and a null argument is stored as given.
     */
    public static final <T0> Tuple1<T0> tuple(T0 t0) {
        return new Tuple1<T0>(t0);
    }

    public static final <T0, T1> Tuple2<T0, T1> tuple(T0 t0, T1 t1) {
        return new Tuple2<T0, T1>(t0, t1);
    }

    public static final <T0, T1, T2> Tuple3<T0, T1, T2> tuple(T0 t0, T1 t1, T2 t2) {
        return new Tuple3<T0, T1, T2>(t0, t1, t2);
    }

    public static final <T0, T1, T2, T3> Tuple4<T0, T1, T2, T3> tuple(T0 t0, T1 t1, T2 t2, T3 t3) {
        return new Tuple4<T0, T1, T2, T3>(t0, t1, t2, t3);
    }

    public static final <T0, T1, T2, T3, T4> Tuple5<T0, T1, T2, T3, T4> tuple(T0 t0, T1 t1, T2 t2, T3 t3, T4 t4) {
        return new Tuple5<T0, T1, T2, T3, T4>(t0, t1, t2, t3, t4);
    }

    public static final <T0, T1, T2, T3, T4, T5> Tuple6<T0, T1, T2, T3, T4, T5> tuple(T0 t0, T1 t1, T2 t2, T3 t3, T4 t4, T5 t5) {
        return new Tuple6<T0, T1, T2, T3, T4, T5>(t0, t1, t2, t3, t4, t5);
    }

    public static final <T0, T1, T2, T3, T4, T5, T6> Tuple7<T0, T1, T2, T3, T4, T5, T6> tuple(T0 t0, T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6) {
        return new Tuple7<T0, T1, T2, T3, T4, T5, T6>(t0, t1, t2, t3, t4, t5, t6);
    }

    public static final <T0, T1, T2, T3, T4, T5, T6, T7> Tuple8<T0, T1, T2, T3, T4, T5, T6, T7> tuple(T0 t0, T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7) {
        return new Tuple8<T0, T1, T2, T3, T4, T5, T6, T7>(t0, t1, t2, t3, t4, t5, t6, t7);
    }

    public static final <T0, T1, T2, T3, T4, T5, T6, T7, T8> Tuple9<T0, T1, T2, T3, T4, T5, T6, T7, T8> tuple(T0 t0, T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8) {
        return new Tuple9<T0, T1, T2, T3, T4, T5, T6, T7, T8>(t0, t1, t2, t3, t4, t5, t6, t7, t8);
    }

    /**
     * No class in this chain overrides equals or hashCode, so two tuples with equal fields are
     * equal only when they are the same object.
     */
    public static class Tuple1<T0> {
        public final T0 first;

        /**
         * Private, so code outside Tuples cannot construct a tuple or subclass one with its own
         * constructor.
         */
        private Tuple1(T0 t0) {
            this.first = t0;
        }
    }

    /**
     * Each level adds one final field to those it inherits; here second joins first.
     */
    public static class Tuple2<T0, T1> extends Tuple1<T0> {
        public final T1 second;

        private Tuple2(T0 t0, T1 t1) {
            super(t0);
            this.second = t1;
        }
    }

    public static class Tuple3<T0, T1, T2> extends Tuple2<T0, T1> {
        public final T2 third;

        private Tuple3(T0 t0, T1 t1, T2 t2) {
            super(t0, t1);
            this.third = t2;
        }
    }

    public static class Tuple4<T0, T1, T2, T3> extends Tuple3<T0, T1, T2> {
        public final T3 fourth;

        private Tuple4(T0 t0, T1 t1, T2 t2, T3 t3) {
            super(t0, t1, t2);
            this.fourth = t3;
        }
    }

    /**
     * From here on the pattern repeats: each constructor passes the leading values up and keeps
     * only the newest one.
     */
    public static class Tuple5<T0, T1, T2, T3, T4> extends Tuple4<T0, T1, T2, T3> {
        public final T4 fifth;

        private Tuple5(T0 t0, T1 t1, T2 t2, T3 t3, T4 t4) {
            super(t0, t1, t2, t3);
            this.fifth = t4;
        }
    }

    public static class Tuple6<T0, T1, T2, T3, T4, T5> extends Tuple5<T0, T1, T2, T3, T4> {
        public final T5 sixth;

        private Tuple6(T0 t0, T1 t1, T2 t2, T3 t3, T4 t4, T5 t5) {
            super(t0, t1, t2, t3, t4);
            this.sixth = t5;
        }
    }

    public static class Tuple7<T0, T1, T2, T3, T4, T5, T6> extends Tuple6<T0, T1, T2, T3, T4, T5> {
        public final T6 seventh;

        private Tuple7(T0 t0, T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6) {
            super(t0, t1, t2, t3, t4, t5);
            this.seventh = t6;
        }
    }

    public static class Tuple8<T0, T1, T2, T3, T4, T5, T6, T7> extends Tuple7<T0, T1, T2, T3, T4, T5, T6> {
        public final T7 eighth;

        private Tuple8(T0 t0, T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7) {
            super(t0, t1, t2, t3, t4, t5, t6);
            this.eighth = t7;
        }
    }

    /**
     * The largest arity provided; a tenth value would need a new class in this chain along with a
     * matching factory.
     */
    public static class Tuple9<T0, T1, T2, T3, T4, T5, T6, T7, T8> extends Tuple8<T0, T1, T2, T3, T4, T5, T6, T7> {
        public final T8 ninth;

        private Tuple9(T0 t0, T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8) {
            super(t0, t1, t2, t3, t4, t5, t6, t7);
            // Fields are final references only, so a mutable object stored here can still change
            // after construction.
            this.ninth = t8;
        }
    }
}
