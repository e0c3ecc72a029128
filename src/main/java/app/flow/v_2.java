package app.flow;

import O2.W_2;

/** State of a suspended {@code collect} call; {@link #invokeSuspend} resumes it. */
public final class v_2 extends z2.c_2 {
    public w_2 a;
    public e_2 b;
    public y_2 c;
    public W_2 d;
    public Object e;
    public Object i;
    public int k;
    public final w_2 j;

    public v_2(w_2 flow, x2.d_2 completion) {
        super(completion);
        j = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.i = result;
        k |= 0x80000000;
        // The result of collect is dropped; this method always reports suspension, whatever
        // collect returns.
        j.collect(null, this);
        return y2.a_2.COROUTINE_SUSPENDED;
    }
}
