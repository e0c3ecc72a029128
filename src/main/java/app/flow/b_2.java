package app.flow;

/** State of a suspended call to {@code c_2.a}; {@link #invokeSuspend} resumes it. */
public final class b_2 extends z2.c_2 {
    public Q2.o_2 a;
    public Object b;
    public int d;
    public final c_2 c;

    public b_2(c_2 operator, z2.c_2 completion) {
        super(completion);
        c = operator;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        b = result;
        // Sets the sign bit of d, keeping the lower bits, then re-enters a with this state instead
        // of real arguments.
        d |= 0x80000000;
        return c.a(null, this);
    }
}
