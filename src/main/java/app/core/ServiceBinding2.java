/*
 * Tracks one service binding for a ConnectionRecord and fans its callbacks out to the client
 * connections registered on it. State codes: 2 means not bound (initial, after unbind, failed bind
 * or disconnect), 3 means a bind is in progress, 1 means connected. bind schedules a timeout
 * message (what 1, object record) on the host handler. unbind and both service callbacks remove
 * that message. The callbacks run under the host lock while they update binder and componentName
 * and notify the map's values.
 */
package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;

final class ServiceBinding2
        implements ServiceConnection, ConnectionCallbacks2
{
    public ServiceBinding2(ConnectionHost host, ConnectionRecord record)
    {
        this.host = host;
        this.record = record;
        this.connections = new HashMap<>();
        // Starts in state 2, the same state that unbind leaves behind.
        this.state = 2;
    }

    public void unbind(String name)
    {
        // Removes any pending bind timeout for this record so it cannot fire after the unbind.
        ConnectionHost.getHandler(this.host).removeMessages(1, this.record);
        ConnectionHost.getConnectionManager(this.host).unbindService(ConnectionHost.getContext(this.host), this);
        this.bound = false;
        this.state = 2;
    }

    public void bind(String name, Executor executor)
    {
        // State 3 marks the bind as in progress until a callback or a failure changes it.
        this.state = 3;
        // The current policy is saved so the finally block can restore it whatever the bind
        // outcome.
        StrictMode.VmPolicy oldPolicy = StrictMode.getVmPolicy();
        if (VersionChecks.isSupported()) {
            // StrictMode is relaxed to allow the intent launch only when
            // VersionChecks.isSupported() returns true; otherwise the policy is left as it is.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder(oldPolicy).permitUnsafeIntentLaunch().build());
        }
        try
        {
            this.bound = ConnectionHost.getConnectionManager(this.host).bindService(ConnectionHost.getContext(this.host), name, this.record.getIntent(ConnectionHost.getContext(this.host)), this, this.record.getFlags(), executor);
            if (this.bound)
            {
                // Schedule a timeout in case the service never connects
                Message message = ConnectionHost.getHandler(this.host).obtainMessage(1, this.record);
                // The message uses what 1 and the record as its object, so the removeMessages(1,
                // record) calls elsewhere cancel exactly this timeout.
                ConnectionHost.getHandler(this.host).sendMessageDelayed(message, ConnectionHost.getBindTimeout(this.host));
            }
            else
            {
                // A failed bind goes back to state 2, and the connection is still unbound. Any
                // IllegalArgumentException from that unbind is ignored.
                this.state = 2;
                try
                {
                    ConnectionHost.getConnectionManager(this.host).unbindService(ConnectionHost.getContext(this.host), this);
                }
                catch (IllegalArgumentException ignored) {}
            }
            // Returning from inside the try still runs the finally block, so the old VmPolicy is
            // always restored.
            return;
        }
        finally
        {
            StrictMode.setVmPolicy(oldPolicy);
        }
    }

    public boolean isEmpty()
    {
        return this.connections.isEmpty();
    }

    public void addConnection(ServiceConnection connection, ServiceConnection target, String name)
    {
        // Putting the same key again replaces its earlier target. The map's values are what get
        // notified on connect and disconnect.
        this.connections.put(connection, target);
    }

    public void removeConnection(ServiceConnection connection, String name)
    {
        this.connections.remove(connection);
    }

    public boolean hasConnection(ServiceConnection connection)
    {
        return this.connections.containsKey(connection);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        // The host lock keeps the binder, componentName and state updates together with the
        // notifications.
        synchronized (ConnectionHost.getLock(this.host))
        {
            ConnectionHost.getHandler(this.host).removeMessages(1, this.record);
            this.binder = service;
            this.componentName = name;
            Iterator<ServiceConnection> iterator = this.connections.values().iterator();
            while (iterator.hasNext()) {
                iterator.next().onServiceConnected(name, service);
            }
            // State becomes 1 only after every registered target has been notified.
            this.state = 1;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        synchronized (ConnectionHost.getLock(this.host))
        {
            ConnectionHost.getHandler(this.host).removeMessages(1, this.record);
            // The binder is cleared but the component name is kept, so getComponentName still
            // answers after a disconnect.
            this.binder = null;
            this.componentName = name;
            Iterator<ServiceConnection> iterator = this.connections.values().iterator();
            while (iterator.hasNext()) {
                iterator.next().onServiceDisconnected(name);
            }
            this.state = 2;
        }
    }

    public boolean isBound()
    {
        return this.bound;
    }

    public ComponentName getComponentName()
    {
        return this.componentName;
    }

    public IBinder getBinder()
    {
        return this.binder;
    }

    public int getState()
    {
        return this.state;
    }

    private final Map<ServiceConnection, ServiceConnection> connections;
    private boolean bound;
    private IBinder binder;
    private ComponentName componentName;
    private final ConnectionRecord record;
    private int state;
    final ConnectionHost host;
}
