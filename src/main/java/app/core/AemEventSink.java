package app.core;

import org.qualaro.bank.dev.AEMConsumerType;

public abstract interface AemEventSink
{
    /**
     * Reports consumer events, events, outcomes and states, each one with a boolean flag.
     */
    void reportConsumerEvent(String paramString, boolean paramBoolean, AEMConsumerType paramAEMConsumerType);

    void reportEvent(int paramInt, String paramString, boolean paramBoolean);

    void recordOutcome(String paramString, boolean paramBoolean);

    void recordState(String paramString, boolean paramBoolean);
}
