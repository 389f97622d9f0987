/*
 * Shows the contact options of one category in a list and opens a bottom sheet of actions when a
 * row is tapped. A row can also be opened through a deeplink segment that names it. The sheet
 * lists the row's self-serve entries, then a final call-us entry. Each entry carries its index and
 * one of three selection listeners. These listeners forward to the host ConnectServicesView as a
 * CALL_US, MOBILE_BANKING or EXTERNAL action, or as a heading change for chat. The category comes
 * from newInstance or, after re-creation, from the arguments bundle, and onResume checks the
 * deeplink at path depth 4.
 */
package org.qualaro.bank.felix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dorrifen.banking.android.commons.ui.bottomsheet.BaseAdapterItem;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.core.BottomSheetFactory;
import app.core.ConfigHolder;
import app.core.ConfigStore;
import app.core.ConnectServiceItem;
import app.core.ConnectServiceItemClickListener;
import app.core.ConnectServicesView;
import app.core.DebugLog;
import app.core.FelixAvailability;
import app.core.ItemSelectionListener;
import app.core.PageFragment;
import app.core.ServiceItemAdapter;
import app.core.KotlinStrings;
import app.core.WebViewUtils;

import org.bom.bank.R;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.felix.enums.ConnectServiceAction;
import org.qualaro.bank.felix.model.CallIntentMenuCategoryDMO;
import org.qualaro.bank.felix.model.CallIntentMenuItemDMO;
import org.qualaro.bank.felix.model.ConnectActionType;
import org.qualaro.bank.felix.model.ConnectSelfServeItem;

/**
 * For displaying services (contact centre options) for a certain category.
 * i.e. Banking, Insurance, etc...
 */
public final class ConnectServicesFragment extends AbstractConnectFragment {
    /**
     * Also stored in the arguments by newInstance, so a fragment rebuilt through its no-argument
     * constructor reads it back in onCreate.
     */
    private CallIntentMenuCategoryDMO category;

    /**
     * Null when the layout has no list_connect_services view; then no click listener or adapter is
     * attached.
     */
    private ListView listView;

    /**
     * Built only once per fragment instance and reused when the view is recreated, so it keeps the
     * item list it was first given.
     */
    private ArrayAdapter<CallIntentMenuItemDMO> adapter;

    @NotNull
    public static Fragment newInstance(@NotNull CallIntentMenuCategoryDMO category) {
        Fragment fragment = (Fragment) (new ConnectServicesFragment());
        ConnectServicesFragment servicesFragment = (ConnectServicesFragment) fragment;
        servicesFragment.category = category;
        Bundle args = new Bundle();
        // putSerializable accepts only Serializable values, so the category type must implement it
        // for this call to compile.
        args.putSerializable("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A category set directly by newInstance takes priority; the arguments are read only when
        // the field is still null.
        if (this.category == null && getArguments() != null) {
            this.category = (CallIntentMenuCategoryDMO) getArguments().getSerializable("category");
        }
    }

    /** {@inheritDoc} */
    @Override
    public final View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connect_services, container, false);

        // Set the list click events (to open a dialog/etc...)
        listView = view.findViewById(R.id.list_connect_services);

        if (listView != null) {
            WebViewUtils.setOnItemClickListener(listView, new ConnectServiceItemClickListener(this));
        }

        // With no category, the list stays empty and no heading is sent to the host.
        if (this.category != null) {
            DebugLog.checkNotNull(category);
            String msg = category.getHeading();
            ConnectServicesView sender;
            if ((sender = listener) != null) {
                sender.showMessage(msg);
            }

            DebugLog.checkNotNull(category);
            List items = category.getItems();

            if (adapter == null) {
                // The raw casts let ServiceItemAdapter be stored as an ArrayAdapter of menu items.
                adapter = (ArrayAdapter) (new ServiceItemAdapter((Context) this.getActivity(), items));
            }

            DebugLog.checkNotNull(listView);
            listView.setAdapter((ListAdapter) adapter);
        }

        return view;
    }

    /** Display the dialog option sheet when a category item is clicked. */
    private void showActionSheet(final CallIntentMenuItemDMO selectedItem) {
        List sheetItems = new ArrayList<>();
        String itemSubLabel = selectedItem.getItemSubLabel();
        // True when the sub-label is null or empty.
        boolean noSubLabel = (itemSubLabel != null) && !itemSubLabel.isEmpty() ? false : true;
        String category;

        if (!noSubLabel) {
            // With a sub-label the sheet title has two lines joined by %n, the platform line
            // separator. For example, label Cards with sub-label Lost gives Cards, a line break,
            // then Lost; without a sub-label the title is the label alone.
            String format = "%s%n%s";
            Object[] args = new Object[]{selectedItem.getItemLabel(), itemSubLabel};
            String formatted = String.format(format, Arrays.copyOf(args, args.length));
            category = formatted;
        } else {
            category = selectedItem.getItemLabel();
        }

        // An empty self-serve list gives -1, the loop is skipped, and the sheet holds only the
        // call-us entry.
        int lastIndex = -1 + selectedItem.getSelfServeItems().size();
        int index = 0;
        if (0 <= lastIndex) {
            while (true) {
                // Mobile Banking - "Compass" button items.
                // Chat/Call - "other" buttons.
                ConnectSelfServeItem item = (ConnectSelfServeItem) selectedItem.getSelfServeItems().get(index);
                String itemLabel = item.getActionLabel();
                // An entry with no action label is left out of the sheet entirely.
                boolean itemLabelEmpty = itemLabel == null || itemLabel.isEmpty();
                String chatUrl = item.getCompassAppChatUrl();
                boolean showAction = !itemLabelEmpty;
                if (showAction) {
                    String miniAppEndpoint = item.getCompassAppUrl();
                    // True when there is no compass URL. A non-empty URL becomes a mobile-banking
                    // entry styled as a primary link; otherwise the entry is tried as chat.
                    boolean setMobileBankingListener = miniAppEndpoint == null || miniAppEndpoint.isEmpty();
                    if (!setMobileBankingListener) {
                        sheetItems.add(new ConnectServiceItem(itemLabel,
                                selectedItem,
                                (ItemSelectionListener)mobileBankingListener,
                                BaseAdapterItem.TextStyle.PRIMARY_LINK, index));
                    } else {
                        // Chat
                        if (ConfigHolder.store == null) {
                            // The ConfigStore is looked up lazily and cached in the static holder.
                            ConfigHolder.store = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
                        }
                        // A chat entry needs the chat.native flag to be on (it defaults to false)
                        // and a non-empty chat URL.
                        if (ConfigHolder.store.getBoolean("chat.native", false)) {
                            setMobileBankingListener = chatUrl == null || chatUrl.isEmpty();
                            if (!setMobileBankingListener) {
                                boolean displayChat = AbstractConnectFragment.resolveActionType(chatUrl) == ConnectActionType.CHAT;

                                String selectedCategoryHeading = null;
                                ConnectServicesView servicesView;
                                if ((servicesView = listener) != null) {
                                    // The host's session id is stored in this variable; a missing
                                    // host leaves it null.
                                    selectedCategoryHeading = servicesView.getLpSessionId();
                                }

                                // A chat entry is added only when its URL path resolves to CHAT
                                // and the session id is non-empty.
                                if (displayChat &&
                                        !TextUtils.isEmpty(selectedCategoryHeading)) {
                                    // The loop index is passed along so the selection listener can
                                    // find this same self-serve entry again.
                                    sheetItems.add(new ConnectServiceItem(itemLabel, selectedItem, chatListener, BaseAdapterItem.TextStyle.NORMAL, index));
                                }
                            }
                        }
                    }
                }

                if (index == lastIndex) {
                    break;
                }
                ++index;
            }
        }

        // The call-us entry is always added last. Its index equals the list size, one past the
        // last self-serve entry, and callUsListener never uses it to index the list.
        StringBuilder builder = new StringBuilder(this.getString(R.string.qc_service_option_call_us));
        if (!FelixAvailability.isAvailableNow(selectedItem.getBusinessHours())) {
            // The suffix is added when FelixAvailability reports the business hours as not open
            // now.
            builder.append(" (Business hours only)");
        }

        String callUsLabel = builder.toString();
        sheetItems.add(new ConnectServiceItem(callUsLabel, selectedItem, (ItemSelectionListener)callUsListener, BaseAdapterItem.TextStyle.NORMAL, selectedItem.getSelfServeItems().size()));
        // requireActivity throws IllegalStateException when the fragment is not attached to an
        // activity.
        BottomSheetFactory.showWithTitle(requireActivity().getSupportFragmentManager(), category, sheetItems);
    }

    private final ItemSelectionListener chatListener = new ItemSelectionListener() {
        @Override
        public final void onItemSelected(@NotNull CallIntentMenuItemDMO item, int itemIndex) {
            // Chat
            String chatUrl = ((ConnectSelfServeItem) item.getSelfServeItems().get(itemIndex)).getCompassAppChatUrl();
            // Takes the context query parameter of the chosen entry's chat URL, or null when it is
            // missing or cannot be read. The value is passed to the host together with false.
            String context = AbstractConnectFragment.getQueryParam(chatUrl, "context");

            ConnectServicesView listener;
            if ((listener = ((AbstractConnectFragment)ConnectServicesFragment.this).listener) != null) {
                listener.setHeadingVisible(context, false);
            }
        }
    };

    private final ItemSelectionListener callUsListener = new ItemSelectionListener() {
        @Override
        public final void onItemSelected(@NotNull CallIntentMenuItemDMO item, int itemIndex) {
            ConnectServiceAction action = ConnectServiceAction.CALL_US;
            ConnectServicesView listener;
            if ((listener = ((AbstractConnectFragment)ConnectServicesFragment.this).listener) != null) {
                // Hands the host CALL_US with the menu item and index; the self-serve list is not
                // read.
                listener.onServiceActionSelected(action, item, itemIndex);
            }
        }
    };

    private final ItemSelectionListener mobileBankingListener = new ItemSelectionListener() {
        @Override
        public final void onItemSelected(@NotNull CallIntentMenuItemDMO item, int itemIndex) {
            ConnectServiceAction action = ConnectServiceAction.MOBILE_BANKING;
            ConnectSelfServeItem selectedSelfServeItem = (ConnectSelfServeItem) item.getSelfServeItems().get(itemIndex);
            String mobileBankingLink = selectedSelfServeItem.getCompassAppUrl();
            boolean isExternal;
            if (!(mobileBankingLink.startsWith("http://") || mobileBankingLink.startsWith("https://"))) {
                isExternal = false;
            } else {
                isExternal = true;
            }

            if (isExternal) {
                action = ConnectServiceAction.EXTERNAL;
            } else {
                action = ConnectServiceAction.MOBILE_BANKING;
            }

            ConnectServicesView callback;
            if ((callback = ConnectServicesFragment.this.listener) != null) {
                callback.onServiceActionSelected(action, item, itemIndex);
            }

            PageFragment trackingProvider;
            // With no tracking provider this is null. Otherwise the item label is put under the
            // ${kTitle} key of the map that getTrackingData returns.
            Map data = (trackingProvider = ConnectServicesFragment.this.trackingProvider) != null ? trackingProvider.getTrackingData() : null;

            if (data != null) {
                data.put("${kTitle}", item.getItemLabel());
            }
            // trackAction is called even when data is null.
            AnalyticKey.trackAction(AnalyticKey.CONNECT_ACTION, data);
        }
    };

    @Override
    public final void onResume() {
        super.onResume();

        // Decode the deeplink here (if available)
        handleDeeplink();
    }

    @Override
    protected final int getPathDepth() {
        // Segment index 4 names the item, so a deeplink needs at least 5 path segments to reach
        // handlePathSegments.
        return 4;
    }

    @Override
    protected final void handlePathSegments(@NotNull List<String> pathSegments) {
        CallIntentMenuCategoryDMO category = this.category;
        DebugLog.checkNotNull(category);
        List<CallIntentMenuItemDMO> items = category.getItems();

        // This index must match getPathDepth. With 5 segments, the one at index 4 is the item
        // name.
        int itemName = 4;

        // Segments count must be at least the expected count
        DebugLog.checkNotNull(pathSegments);
        Object segment = pathSegments.get(itemName);
        DebugLog.checkNotNull(segment);
        // The segment is lowercased before it is compared with item labels through
        // KotlinStrings.equals with true as its last argument.
        String segmentItemName = ((String) segment).toLowerCase();

        if (segmentItemName != null && !segmentItemName.isEmpty()) {
            // Find and open the selected item
            Iterator iterator = items.iterator();
            CallIntentMenuItemDMO selectedItem;
            // The first item whose label matches wins. If no item matches, the method returns
            // without showing a sheet.
            do {
                if (((iterator.hasNext())) != true) return;
                selectedItem = (CallIntentMenuItemDMO) iterator.next();
            } while (!KotlinStrings.equals(segmentItemName, selectedItem.getItemLabel(), true));
            this.showActionSheet(selectedItem);
        }
    }

    @NotNull
    @Override
    public final String getTrackingName() {
        CallIntentMenuCategoryDMO category = this.category;
        DebugLog.checkNotNull(category);
        // The heading is first formatted into ConnectCategory-<heading>, then
        // KotlinStrings.replace is asked to turn spaces into hyphens.
        String name = String.format("ConnectCategory-%s", Arrays.copyOf(new Object[]{category.getHeading()}, 1));
        return KotlinStrings.replace(name, " ", "-", false);
    }

    /** Opens the action sheet for the clicked list row. */
    public static void handleListItemClick(ConnectServicesFragment fragment, AdapterView view, int position) {
        Object itemAtPosition = view.getItemAtPosition(position);
        // Rows whose item is not a CallIntentMenuItemDMO are ignored.
        if (itemAtPosition instanceof CallIntentMenuItemDMO) {
            fragment.showActionSheet((CallIntentMenuItemDMO) itemAtPosition);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The superclass onDestroyView has already called this override, so this second call
        // clears an empty map.
        clearViews();
    }

    /**
     * This map belongs to this class; the base class map is not cleared because clearViews is
     * overridden.
     */
    private Map<Integer, View> viewCache = new LinkedHashMap();

    @Override
    public final void clearViews() {
        this.viewCache.clear();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    static {
        // Creates one Companion during class initialisation without storing it.
        new Companion((byte) 0);
    }
}
