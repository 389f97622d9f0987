package app.core;

import org.qualaro.bank.dev.AEMConsumerType;

public abstract interface AemEventSink
{
    /**
     * An environment picked in the test settings (banking config, consumer, CAASPER, MeltaTec), each with whether it is the custom entry.
     */
    void onConsumerEnvironmentSelected(String env, boolean isCustomSelected, AEMConsumerType consumerType);

    void onEnvironmentSelected(int selection, String configFile, boolean isCustomSelected);

    void onCaasperEnvironmentSelected(String endpoint, boolean isCustomSelected);

    void onMeltaTecEnvironmentSelected(String env, boolean isCustomSelected);
}
