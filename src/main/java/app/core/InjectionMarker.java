package app.core;

/**
 * Marks a receiver or job service whose fields are filled by the application's injector before
 * it handles its work (see BaseReceiver and InjectingJobService).
 */
public interface InjectionMarker {
}
