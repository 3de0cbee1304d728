/*
 * Holder idiom: the JVM creates INSTANCE safely on InstanceHolder's first use.
 */
package com.mivorio.dev660614.app698770;

public final class Singleton
{
    private Singleton()
    {
    }

    static final class InstanceHolder
    {
        public static final Singleton INSTANCE = new Singleton();
    }
}
