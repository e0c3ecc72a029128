package app.flow;

/**
 * One object can be both collected from and emitted into.
 */
public interface u_2 extends d_2, e_2 {}
