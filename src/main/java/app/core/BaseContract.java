package app.core;

/**
 * The members injector of one Android class under the name some of AppComponentImpl's
 * subcomponents take; Delegate is the factory that makes one for an instance.
 */
public interface BaseContract extends Injector {

    interface Delegate extends Injector.Factory {
    }
}
