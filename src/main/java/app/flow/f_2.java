package app.flow;

/** State of a suspended call to {@code x_2.c}; {@link #invokeSuspend} resumes it. */
public final class f_2 extends z2.c_2 {
    public e_2 a;
    public Q2.p b;
    public Q2.a_2 c;
    public boolean d;
    public Object e;
    public int i;

    @Override
    public final Object invokeSuspend(Object result) {
        e = result;
        // Sets the sign bit of i, keeping the lower bits; the other arguments are null because
        // this state is passed instead.
        i |= 0x80000000;
        return x_2.c(null, null, false, this);
    }

    public f_2(x2.d_2 completion) {
        super(completion);
    }
}
