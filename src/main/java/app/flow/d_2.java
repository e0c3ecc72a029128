package app.flow;

/**
 * collect receives the collector to push values into and the caller's completion for resuming.
 */
public interface d_2 {
    Object collect(e_2 collector, x2.d_2 completion);
}
