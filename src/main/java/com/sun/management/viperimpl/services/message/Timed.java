package com.sun.management.viperimpl.services.message;

/**
 * An object that a Timer calls on each of its ticks
 */
public interface Timed
{
    /**
     * This method is called by the timer on each tick
     *
     * @param t the timer that ticks
     */
    public void tick(Timer t);
}
