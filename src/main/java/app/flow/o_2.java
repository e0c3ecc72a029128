package app.flow;

/** State of a suspended {@code emit} call; {@link #invokeSuspend} resumes it. */
public final class o_2 extends z2.c_2 {
    public p a;
    public Object b;
    public Object c;
    public int e;
    public final p d;

    public o_2(p collector, z2.c_2 completion) {
        super(completion);
        d = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.c = result;
        // Sets the sign bit of e, keeping the lower bits, then re-enters emit with a null value
        // and this state.
        e |= 0x80000000;
        return d.emit(null, this);
    }
}
