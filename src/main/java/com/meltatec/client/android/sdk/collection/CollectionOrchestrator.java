/*
 * Drives the collectors held in the registry through their lifecycle. applyConfigurations
 * configures the supported collectors and drops the others from both the registry and the control
 * board. The start methods launch supported queued collectors and, except for immediate
 * collection, also start the harvester. stop and pause halt every queued collector and then the
 * harvester. Only startNewSessionCollection marks collectors as pending on the shared control
 * board.
 */
package com.meltatec.client.android.sdk.collection;

import com.meltatec.android.commonsdk.collection.CollectionMode;

import java.util.ArrayList;
import java.util.Collection;

import app.core.Collector;
import app.core.CollectorConfig;
import app.core.CollectorRegistry;
import app.core.CollectorService;
import app.core.QueuedCollector;

/**
 * Main orchestrator for data collectors
 */
public final class CollectionOrchestrator {

	private final CollectorService collectorService;
	private final CollectorRegistry collectorRepository;
	private final CollectionControlBoard collectionControlBoard;
	private final DataHarvester dataHarvester;
	private final CollectorConfig configurationRepository;

	/**
	 * Unsupported queued collectors are stopped before they are removed, so none is left running
	 * once it leaves the registry. Supported ones get the shared configuration.
	 */
	public final void applyConfigurations() {
		final ArrayList<Collector> unsupportedCollectors = new ArrayList<>();
		{
			final Collection<Collector> collectors = collectorRepository.collectors.values();
			for (Collector collector : collectors) {
				if (!collectorService.isSupported(collector)) {
					if (collector instanceof QueuedCollector) {
						CollectorService.stopCollector((QueuedCollector) collector);
					}
					unsupportedCollectors.add(collector);
				} else {
					collector.configure(configurationRepository);
				}
			}
		}

		{
			// Removal happens in this second pass so the registry map is not changed while its
			// values view is being iterated above.
			final ArrayList<Collector> collectors = unsupportedCollectors;
			for (Collector collector : collectors) {

				collectionControlBoard.unregister(collector.getCollectorID());
				collectorRepository.collectors.remove(collector.getCollectorID());
			}
		}
	}

	/**
	 * Unlike startNewSessionCollection, this restarts supported queued collectors of any mode
	 * without marking them pending, then starts the harvester.
	 */
	public final void resume() {

		{
			final Collection<Collector> collectors = collectorRepository.collectors.values();
			for (Collector collector : collectors) {
				if (collector instanceof QueuedCollector) {
					if (collectorService.isSupported(collector)) {
						CollectorService.startCollector((QueuedCollector) collector);
					}
				}
			}
		}

		dataHarvester.start();
	}

	/**
	 * Starts only supported queued collectors whose mode is Continuous. The harvester is not
	 * started and nothing is marked pending.
	 */
	public final void startImmediateCollection() {
		final Collection<Collector> collectors = collectorRepository.collectors.values();
		for (Collector collector : collectors) {
			if (collector instanceof QueuedCollector) {
				if (collectorService.isSupported(collector)) {
					if(collector.getCollectorID().getCollectionMode() == CollectionMode.Continuous)
					{
						CollectorService.startCollector((QueuedCollector) collector);
					}
				}
			}
		}
	}

	public final void startNewSessionCollection() {

		{
			final Collection<Collector> collectors = collectorRepository.collectors.values();
			for (Collector collector : collectors) {
				if (collectorService.isSupported(collector)) {
					if (collector instanceof QueuedCollector) {
						CollectorService.startCollector((QueuedCollector) collector);
					}

					// Every supported collector, queued or not, is marked pending, so the control
					// board lists all of them until each one is marked completed.
					collectionControlBoard.markPending(collector.getCollectorID());
				}

			}
		}

		dataHarvester.start();
	}

	/**
	 * Stops each queued collector without checking whether it is supported, then stops the
	 * harvester.
	 */
	public final void stop() {
		final Collection<Collector> collectors = collectorRepository.collectors.values();
		for (Collector collector : collectors) {
			if (collector instanceof QueuedCollector) {
				CollectorService.stopCollector((QueuedCollector) collector);
			}
		}

		dataHarvester.stop();
	}

	public CollectionOrchestrator(CollectorService collectorService, CollectorRegistry collectorRepository, CollectionControlBoard collectionControlBoard, DataHarvester dataHarvester, CollectorConfig configurationRepository) {
		this.collectorService = collectorService;
		this.collectorRepository = collectorRepository;
		this.collectionControlBoard = collectionControlBoard;
		this.dataHarvester = dataHarvester;
        this.configurationRepository = configurationRepository;
    }

    /**
     * Convenience passthrough
     */
    public final void pause() {
		stop();
	}
}
