/*
 * Dagger component contract: a Builder takes the Application, and the built component injects
 * ApplicationBase2 and supplies a BankingNavigator.
 */
package app.core;

import android.app.Application;

@dagger.Component
public abstract interface AppComponent
{
  public abstract BankingNavigator fragmentComponent();

  public abstract void inject(ApplicationBase2 applicationBase);

  public static abstract interface Builder
  {
    public abstract AppComponent build();

    public abstract Builder setApplication(Application application);
  }
}
