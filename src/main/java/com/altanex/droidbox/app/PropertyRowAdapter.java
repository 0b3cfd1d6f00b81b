/*
 * Builds the rows of a list that shows and edits one record's properties, each row being a label
 * plus a control chosen for that property. getItemViewType maps each key to a row type through an
 * ordered chain of tests where the first match wins; the tests use the key, commandPath, and in a
 * few cases the record's "type" value or MainActivity.rosVersion. getView then inflates the layout
 * for that type and reaches its widgets by child index. Choice lists come either from string-array
 * resources passed through StringArrays.filterByVersion, or from a device query handed to
 * LoadSpinnerTask by startChoicesLoad. Edits go to listener objects that receive this adapter and
 * the row's key, and every row reads the shared values map and the filtered keys array.
 */
package com.altanex.droidbox.app;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * BaseAdapter whose positions index the version-filtered keys array; each item is a key/value
 * entry, and the row type is recomputed from the key on every getView call rather than stored
 * anywhere.
 */
public class PropertyRowAdapter extends BaseAdapter
{
    /**
     * View type ids. getItemViewType returns these, and getView's cases and if-chain test them.
     */
    private final int typeCheckbox = 2;
    private final int typeCheckboxDisabled = 14;
    private final int typeBandwidth = 4;
    private final int typeEdit = 0;
    private final int typeEditDisabled = 3;
    private final int typeEditMultiline = 8;
    private final int typeMultichoice = 5;
    private final int typeMultiSpinner = 7;
    /**
     * Static spinner rows take their choices from resource arrays selected by key in getView; the
     * Disable variant adds a Button at child index 2, and the NegDisable variant adds a negation
     * CheckBox at index 1 and the Button at index 3.
     */
    private final int typeSpinner = 1;
    private final int typeSpinnerNeg = 15;
    private final int typeUnused = 16;
    private final int typeSpinnerDisable = 13;
    private final int typeSpinnerNegDisable = 11;
    /**
     * Dyn rows fill their spinner from a device query through startChoicesLoad and carry a
     * ProgressBar after their other widgets; the Disable variants add a Button, and the NegDisable
     * variant also adds a CheckBox that marks the value as negated with a leading '!'.
     */
    private final int typeDynSpinner = 9;
    private final int typeDynSpinnerDisable = 12;
    private final int typeDynSpinnerNegDisable = 10;
    private final int typeWithDefault = 6;
    /**
     * Kept for collaborators; no method in this class calls it directly.
     */
    ValueListener callback;
    /**
     * Command path of the record on screen, such as "/ip/route/print"; it separates keys that
     * share a name but need different rows or choices, for example "type", "interface" or
     * "action".
     */
    String commandPath;
    /**
     * Read only in getView: when true, an unset edit row shows the default hint, and when false
     * each multichoice box is cleared before any value is applied.
     */
    boolean editable;
    LayoutInflater inflater;
    /**
     * Holds the filtered array, so getCount, getEntry and every position use it and not the array
     * the caller passed in.
     */
    String keys[];
    /**
     * The caller's map itself, stored without copying, so getEntry and getItemViewType see later
     * changes made through it; its "type" entry also steers how "mode", "auth" and "cipher" rows
     * are built.
     */
    Map<String, String> values;
    Context context;
    /**
     * Latest LoadSpinnerTask started by startChoicesLoad; every call overwrites it, so only the
     * most recent task stays referenced here.
     */
    LoadSpinnerTask loader;

    /**
     * editable is kept for getView, and commandPath decides between row mappings for keys that
     * appear under several paths.
     */
    public PropertyRowAdapter(Context context, ValueListener callback, Map<String, String> values, String keys[],
                              String commandPath, boolean editable)
    {
        this.callback = callback;
        this.values = values;
        // Filtering happens once here, so a key removed by the version filter never gets a
        // position and never reaches getItemViewType.
        this.keys = StringArrays.filterByVersion(keys);
        this.editable = editable;
        // The inflater is fetched once from the system service and reused for every row that
        // getView builds.
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.commandPath = commandPath;
    }

    /**
     * Returns the row type for a key by walking an ordered list of tests; the first test that
     * matches wins, so moving a test changes the result for any key it shares with a later one.
     * For example, "interface" under "/ip/route/rule/print" skips the test near the top and ends
     * as typeDynSpinnerDisable, while under "/queue/interface/print" it falls all the way to the
     * read-only rows.
     */
    public int getItemViewType(int position)
    {
        // The key at this position in the filtered keys array; the position must lie in 0 to
        // keys.length - 1.
        String key = keys[position];
        // The record's own "type" value, read once here; it is only compared when commandPath is
        // "/interface/print", because the path test comes first in each of those conditions and &&
        // stops early.
        String type = values.get("type");
        // Keys that always take a queried spinner, whatever the command path.
        if((key.equals("master-port") || key.equals("profile") || key.equals("default-profile") || key.equals("security-profile") || key.equals("wds-default-bridge")))
            return typeDynSpinner;
        // "interface" becomes a plain queried spinner except under three paths; those three are
        // caught further down as typeDynSpinnerDisable or read-only rows.
        if((!commandPath.equals("/ip/route/rule/print") && !commandPath.equals("/queue/interface/print") &&
            !commandPath.equals("/caps-man/access-list/print") && key.equals("interface")))
            return typeDynSpinner;
        // "certificate" under "/caps-man/manager/print" is excluded here so that it reaches the
        // manager-specific test further down, which getView pairs with the "auto" and "none"
        // extras.
        if((!commandPath.equals("/caps-man/manager/print") && key.equals("certificate")) || key.equals("ssl-certificate"))
            return typeDynSpinner;
        // "server" is a queried spinner only under the lease, hotspot user and ip-binding paths;
        // the walled-garden paths send it to typeDynSpinnerNegDisable instead.
        if(key.equals("address-pool") || ((commandPath.equals("/ip/dhcp-server/lease/print") || commandPath.equals("/ip/hotspot/user/print")
                  || commandPath.equals("/ip/hotspot/ip-binding/print")) && key.equals("server")))
            return typeDynSpinner;
        if(key.equals("dhcp-option-set") || key.equals("trial-user-profile"))
            return typeDynSpinner;
        if(key.equals("group") || key.equals("default-group") || key.equals("proposal") || 
           key.equals("key") || key.equals("remote-key") || key.equals("policy-template-group") ||
           key.equals("policy-group"))
            return typeDynSpinner;
        if(key.equals("remote-certificate") || key.equals("mode-config") || key.equals("next-pool"))
            return typeDynSpinner;
        // "action" is a queried list only under "/system/logging/print"; under most other paths it
        // becomes a fixed spinner further down.
        if((commandPath.equals("/system/logging/print") && key.equals("action")))
            return typeDynSpinner;
        if((commandPath.equals("/port/remote-access/print") && key.equals("port")))
            return typeDynSpinner;
        if((commandPath.equals("/special-login/print") && key.equals("port")))
            return typeDynSpinner;
        // "bridge" under "/caps-man/datapath/print" is left for typeDynSpinnerDisable; every other
        // path gets a plain queried spinner here.
        if((!commandPath.equals("/caps-man/datapath/print") && key.equals("bridge")))
            return typeDynSpinner;
        if(key.equals("trap-community"))
            return typeDynSpinner;
        if((commandPath.equals("/ip/upnp/interfaces/print") && key.equals("interface")))
            return typeDynSpinner;
        if((commandPath.equals("/user/print") && key.equals("group")))
            return typeDynSpinner;
        if((commandPath.equals("/interface/wireless/access-list/print") && key.equals("interface")))
            return typeDynSpinner;
        if((commandPath.equals("/interface/wireless/connect-list/print") && key.equals("interface")))
            return typeDynSpinner;
        // "tls-certificate" under "/caps-man/security/print" is left for typeDynSpinnerDisable
        // further down.
        if((!commandPath.equals("/caps-man/security/print") && key.equals("tls-certificate")))
            return typeDynSpinner;
        if((commandPath.equals("/queue/simple/print") && key.equals("parent")))
            return typeDynSpinner;
        if((commandPath.equals("/caps-man/interface/print") && key.equals("master-interface")))
            return typeDynSpinner;
        // Only reached for "certificate" under "/caps-man/manager/print", because the earlier
        // certificate test excludes that path.
        if((commandPath.equals("/caps-man/manager/print") && key.equals("certificate")) || (commandPath.equals("/caps-man/manager/print") && key.equals("ca-certificate")))
            return typeDynSpinner;
        if((commandPath.equals("/tool/wol") && key.equals("interface")))
            return typeDynSpinner;
        // Keys that can be negated and also cleared take the negation-checkbox spinner with a
        // clear button; getView loads interface, layer7-protocol or hotspot names into it.
        if(key.equals("in-interface") || key.equals("out-interface") || 
           key.equals("layer7-protocol") ||
           ((commandPath.equals("/ip/hotspot/walled-garden/print") || commandPath.equals("/ip/hotspot/walled-garden/ip/print")) && key.equals("server")))
            return typeDynSpinnerNegDisable;
        if(key.equals("in-bridge") || key.equals("out-bridge"))
            return typeDynSpinnerNegDisable;
        // Queried spinners that also carry a clear button; "interface" under
        // "/ip/route/rule/print" arrives here because the first interface test excludes that path.
        if(key.equals("parent-queue") || key.equals("queue-type") ||
                (commandPath.equals("/ip/route/rule/print") && key.equals("interface")))
            return typeDynSpinnerDisable;
        if((commandPath.equals("/ppp/profile/print") && key.equals("bridge")))
            return typeDynSpinnerDisable;
        if((commandPath.equals("/caps-man/interface/print") && key.equals("configuration")))
            return typeDynSpinnerDisable;
        if((commandPath.equals("/caps-man/interface/print") && key.equals("channel")))
            return typeDynSpinnerDisable;
        if((commandPath.equals("/caps-man/interface/print") && key.equals("datapath")))
            return typeDynSpinnerDisable;
        // The dotted "datapath.bridge" key is handled by the same bridge query as "bridge" in
        // getView.
        if((commandPath.equals("/caps-man/interface/print") && key.equals("datapath.bridge")))
            return typeDynSpinnerDisable;
        if(commandPath.equals("/caps-man/datapath/print") && key.equals("bridge"))
            return typeDynSpinnerDisable;
        if((commandPath.equals("/caps-man/interface/print") && key.equals("security.tls-certificate")))
            return typeDynSpinnerDisable;
        if((commandPath.equals("/caps-man/security/print") && key.equals("tls-certificate")))
            return typeDynSpinnerDisable;
        if((commandPath.equals("/caps-man/interface/print") && key.equals("security")))
            return typeDynSpinnerDisable;
        if((commandPath.equals("/caps-man/access-list/print") && key.equals("interface")))
            return typeDynSpinnerDisable;
        // Keys whose fixed choices come from a resource array chosen in getView's typeSpinner
        // branch.
        if(key.equals("arp") || key.equals("speed") || key.equals("tx-flow-control") || 
           key.equals("rx-flow-control") || key.equals("protocol-mode") || key.equals("bridge-mode") ||
           key.equals("wds-mode") || key.equals("ht-guard-interval"))
            return typeSpinner;
        // "mode" on an interface record depends on the record's "type" entry: "wlan" and
        // "ovpn-out" each get a spinner here, and any other interface type falls through to a
        // plain edit row.
        if((commandPath.equals("/interface/print") && type.equals("wlan") && key.equals("mode")))
            return typeSpinner;
        if((commandPath.equals("/interface/print") && type.equals("ovpn-out") && key.equals("mode")))
            return typeSpinner;
        if(((commandPath.equals("/interface/ovpn-server/server/print")) && key.equals("mode")))
            return typeSpinner;
        if((commandPath.equals("/interface/print") && type.equals("ovpn-out") && key.equals("auth")))
            return typeSpinner;
        if((commandPath.equals("/interface/print") && type.equals("ovpn-out") && key.equals("cipher")))
            return typeSpinner;
        // "add-default-route" is a spinner only for the DHCP client; under "/interface/print" the
        // same key becomes a checkbox further down.
        if(key.equals("bootp-lease-time") ||
           key.equals("authoritative") ||
           key.equals("bootp-support") ||
           (commandPath.equals("/ip/dhcp-client/print") && key.equals("add-default-route")))
            return typeSpinner;
        if((commandPath.equals("/ip/dhcp-server/lease/print") && key.equals("insert-queue-before")))
            return typeSpinner;
        if((commandPath.equals("/ip/dhcp-server/print") && key.equals("insert-queue-before")))
            return typeSpinner;
        // "action" under these two paths was handled above or is handled below, so this test only
        // covers the firewall, hotspot, ipsec, route rule, bridge, socks and proxy action lists.
        if(!commandPath.equals("/system/logging/print") && !commandPath.equals("/caps-man/access-list/print") && key.equals("action"))
            return typeSpinner;
        if(key.equals("radius-mac-format") || key.equals("open-status-page"))
            return typeSpinner;
        if((commandPath.equals("/ip/hotspot/ip-binding/print") && key.equals("type")))
            return typeSpinner;
        if(key.equals("level") || key.equals("ipsec-protocols") || key.equals("auth-method") ||
           key.equals("exchange-mode") || key.equals("proposal-check") || key.equals("hash-algorithm") ||
           key.equals("dh-group") || key.equals("generate-policy") || key.equals("pfs-group"))
            return typeSpinner;
        if((key.equals("packing") || key.equals("unpacking")))
            return typeSpinner;
        if(commandPath.equals("/ip/route/print") && key.equals("type"))
            return typeSpinner;
        if(key.equals("key-size"))
            return typeSpinner;
        if((commandPath.equals("/system/leds/print") && key.equals("type")))
            return typeSpinner;
        if((commandPath.equals("/system/logging/action/print") && key.equals("target")))
            return typeSpinner;
        if((commandPath.equals("/port/remote-access/print") && key.equals("protocol")))
            return typeSpinner;
        // "service" is a spinner only under "/ppp/secret/print"; the other keys in this test are
        // spinners under every path.
        if(key.equals("edge") || key.equals("point-to-point") || key.equals("external-fdb") ||
           ((commandPath.equals("/ppp/secret/print")) &&
            key.equals("service")) ||
            key.equals("change-tcp-mss") ||
            key.equals("use-mpls") ||
            key.equals("use-compression") ||
            key.equals("use-vj-compression") ||
            key.equals("use-encryption") ||
            key.equals("only-one") ||
            key.equals("trap-version") ||
            key.equals("rp-filter") ||
            key.equals("cache-entries"))
            return typeSpinner;
        // "security" under the SNMP community path is a fixed spinner; under
        // "/caps-man/interface/print" the same key is a queried spinner with a clear button,
        // matched earlier.
        if(((commandPath.equals("/snmp/community/print")) && key.equals("security")) || key.equals("authentication-protocol") || key.equals("encryption-protocol"))
            return typeSpinner;
        if(((commandPath.equals("/ip/traffic-flow/target/print")) && key.equals("version")))
            return typeSpinner;
        if(((commandPath.equals("/ip/upnp/interfaces/print")) && key.equals("type")))
            return typeSpinner;
        if(key.equals("baud-rate"))
            return typeSpinner;
        if(key.equals("enter-setup-on"))
            return typeSpinner;
        if(key.equals("boot-device"))
            return typeSpinner;
        if(key.equals("boot-protocol"))
            return typeSpinner;
        // "vlan-mode" under the two caps-man paths gets a clear button further down, so it is
        // excluded here.
        if((!commandPath.equals("/caps-man/datapath/print") && !commandPath.equals("/caps-man/access-list/print") && key.equals("vlan-mode")))
            return typeSpinner;
        if(key.equals("private-algo"))
            return typeSpinner;
        if(key.equals("wireless-protocol"))
            return typeSpinner;
        if((commandPath.equals("/interface/wireless/security-profiles/print") && key.equals("mode")))
            return typeSpinner;
        if(key.equals("management-protection"))
            return typeSpinner;
        if(key.equals("radius-mac-mode"))
            return typeSpinner;
        if((!commandPath.equals("/caps-man/security/print") && key.equals("tls-mode")))
            return typeSpinner;
        if(key.equals("static-algo-0"))
            return typeSpinner;
        if(key.equals("static-algo-1"))
            return typeSpinner;
        if(key.equals("static-algo-2"))
            return typeSpinner;
        if(key.equals("static-algo-3"))
            return typeSpinner;
        if(key.equals("static-private-algo"))
            return typeSpinner;
        if(key.equals("static-transmit-key"))
            return typeSpinner;
        // Older router versions let the NTP client mode be chosen; newer ones only show it
        if((commandPath.equals("/system/ntp/client/print")) && MainActivity.rosVersion < 6140000 && key.equals("mode"))
            return typeSpinner;
        // Queue keys whose choices all come from queue-related resource arrays in getView.
        if(key.equals("total-queue"))
            return typeSpinner;
        if(((commandPath.equals("/queue/interface/print")) && key.equals("queue")))
            return typeSpinner;
        if(((commandPath.equals("/queue/type/print")) && key.equals("kind")))
            return typeSpinner;
        if(((commandPath.equals("/queue/tree/print")) && key.equals("queue")))
            return typeSpinner;
        if(((commandPath.equals("/caps-man/manager/print")) && key.equals("upgrade-policy")))
            return typeSpinner;
        if(key.equals("mac-mode"))
            return typeSpinner;
        // Keys that take a fixed spinner with both a negation checkbox and a clear button; getView
        // picks the p2p, logging topics or packet-type arrays for them.
        if(key.equals("p2p") || key.equals("topics") || key.equals("packet-type"))
            return typeSpinnerNegDisable;
        // Fixed spinners with a clear button, mostly caps-man settings; a dotted key such as
        // "channel.band" under "/caps-man/interface/print" shares its choice array with the plain
        // key under its own caps-man path.
        if((commandPath.equals("/ip/hotspot/user/profile/print") && key.equals("insert-queue-before")) ||
           (commandPath.equals("/ppp/profile/print") && key.equals("insert-queue-before")) || key.equals("check-gateway") ||
           key.equals("bgp-atomic-aggregate") || key.equals("bgp-origin") || key.equals("arp-gratuitous") ||
           (commandPath.equals("/caps-man/interface/print") && key.equals("configuration.mode")) ||
           (commandPath.equals("/caps-man/configuration/print") && key.equals("mode")) ||
           (commandPath.equals("/caps-man/interface/print") && key.equals("configuration.multicast-helper")) ||
           (commandPath.equals("/caps-man/configuration/print") && key.equals("multicast-helper")) ||
           (commandPath.equals("/caps-man/interface/print") && key.equals("configuration.guard-interval")) ||
           (commandPath.equals("/caps-man/configuration/print") && key.equals("guard-interval")) ||
           (commandPath.equals("/caps-man/interface/print") && key.equals("configuration.hide-ssid")) ||
           (commandPath.equals("/caps-man/configuration/print") && key.equals("hide-ssid")) ||
           (commandPath.equals("/caps-man/interface/print") && key.equals("channel.band")) ||
           (commandPath.equals("/caps-man/channel/print") && key.equals("band")) ||
           (commandPath.equals("/caps-man/interface/print") && key.equals("channel.extension-channel")) ||
           (commandPath.equals("/caps-man/channel/print") && key.equals("extension-channel")) ||
           (commandPath.equals("/caps-man/interface/print") && key.equals("datapath.local-forwarding")) ||
           (commandPath.equals("/caps-man/datapath/print") && key.equals("local-forwarding")) ||
           (commandPath.equals("/caps-man/interface/print") && key.equals("datapath.client-to-client-forwarding")) ||
           (commandPath.equals("/caps-man/datapath/print") && key.equals("client-to-client-forwarding")) ||
           (commandPath.equals("/caps-man/interface/print") && key.equals("datapath.vlan-mode")) ||
           (commandPath.equals("/caps-man/datapath/print") && key.equals("vlan-mode")) ||
           (commandPath.equals("/caps-man/interface/print") && key.equals("security.group-encryption")) ||
           (commandPath.equals("/caps-man/security/print") && key.equals("group-encryption")) ||
           (commandPath.equals("/caps-man/interface/print") && key.equals("security.eap-radius-accounting")) ||
           (commandPath.equals("/caps-man/security/print") && key.equals("eap-radius-accounting")) ||
           (commandPath.equals("/caps-man/interface/print") && key.equals("security.tls-mode")) ||
           (commandPath.equals("/caps-man/security/print") && key.equals("tls-mode")) ||
           (commandPath.equals("/caps-man/access-list/print") && key.equals("action")) ||
           (commandPath.equals("/caps-man/access-list/print") && key.equals("vlan-mode")) ||
           (commandPath.equals("/caps-man/access-list/print") && key.equals("client-to-client-forwarding")) ||
           (commandPath.equals("/caps-man/access-list/print") && key.equals("radius-accounting")))
            return typeSpinnerDisable;
        // Boolean keys shown as a ThreeStateCheckBox; some names, such as "read-only", "allow" or
        // "advertise", count here only under the paths that pair them, and under other paths they
        // reach later tests.
        if(key.equals("auto-negotiation") || key.equals("full-duplex") || key.equals("dial-on-demand") ||
           (commandPath.equals("/interface/print") && key.equals("add-default-route")) || key.equals("use-peer-dns") ||
           key.equals("use-peer-ntp") || key.equals("default-authentication") || key.equals("default-forwarding") ||
           key.equals("hide-ssid") || key.equals("wds-ignore-ssid") || key.equals("use-service-tag") ||
           key.equals("verify-server-certificate") || key.equals("verify-server-address-from-certificate") ||
           key.equals("add-arp") || key.equals("always-broadcast") || key.equals("use-radius") ||
           key.equals("published") || key.equals("use-src-mac") || key.equals("block-access") ||
           key.equals("always-broadcast") || key.equals("log") || key.equals("passthrough") ||
           key.equals("sip-direct-media") || key.equals("dynamic") || key.equals("split-user-domain") ||
           key.equals("radius-accounting") || key.equals("add-mac-cookie") || key.equals("transparent-proxy") ||
           (commandPath.equals("/ip/hotspot/user/profile/print") && key.equals("advertise")) || key.equals("template") ||
           key.equals("tunnel") || key.equals("passive") || key.equals("send-initial-contact") ||
           key.equals("nat-traversal") || key.equals("send-dns") ||
           (commandPath.equals("/ip/tftp/print") && key.equals("allow")) ||
           (commandPath.equals("/ip/tftp/print") && key.equals("read-only")) || key.equals("trusted") ||
           key.equals("on-smart-card") || key.equals("disk-stop-on-full") || key.equals("memory-stop-on-full") ||
           key.equals("remember") || key.equals("email-start-tls") || key.equals("bsd-syslog") ||
           key.equals("auto-isolate") || key.equals("one-session-per-host") || key.equals("enabled") ||
           key.equals("ddns-enabled") || key.equals("time-zone-autodetect") || key.equals("account-local-traffic") ||
           key.equals("update-time") || key.equals("allow-remote-requests") || key.equals("allow-guests") ||
           key.equals("ip-forward") || key.equals("send-redirects") || key.equals("accept-source-route") ||
           key.equals("accept-redirects") || key.equals("secure-redirects") || key.equals("tcp-syncookies") ||
           key.equals("allow-fast-path") || key.equals("allow-disable-external-interface") ||
           key.equals("show-dummy-rule") || key.equals("accessible-via-web") ||
           (commandPath.equals("/ip/smb/users/print") && key.equals("read-only")) || key.equals("read-access") ||
           key.equals("write-access") || key.equals("anonymous") || key.equals("cache-on-disk") ||
           key.equals("serialize-connections") || key.equals("always-from-cache") || key.equals("watchdog-timer") ||
           key.equals("automatic-supout") || key.equals("auto-send-supout") || key.equals("ignore-directip-modem") ||
           key.equals("enable-jumper-reset") || key.equals("force-backup-booter") || key.equals("silent-boot") ||
           key.equals("use-radius") || key.equals("accounting") ||
           (commandPath.equals("/interface/wireless/access-list/print") && key.equals("authentication")) ||
           (commandPath.equals("/interface/wireless/access-list/print") && key.equals("forwarding")) ||
           (commandPath.equals("/interface/wireless/connect-list/print") && key.equals("connect")) ||
           key.equals("radius-mac-authentication") || key.equals("radius-mac-accounting") ||
           key.equals("radius-eap-accounting") || key.equals("use-ipsec") ||
           key.equals("verify-client-certificate") || key.equals("require-client-certificate") ||
           key.equals("force-aes") || key.equals("pfs") || key.equals("use-framed-as-classless") ||
           key.equals("conflict-detection") || key.equals("require-peer-certificate"))
            return typeCheckbox;
        // "bandwidth" gets the two-spinner row that splits its value at the first '/'.
        if(key.equals("bandwidth"))
            return typeBandwidth;
        // Read-only text rows: status and counter keys, plus every key under
        // "/system/resource/print" and "/system/package/update/print", and every routerboard key
        // except "routerboard" itself, which becomes a disabled checkbox below. Because this test
        // sits near the end, keys matched earlier under those paths keep their earlier row type.
        if((commandPath.contains("/interface") && key.equals("type")) ||
           key.equals("switch") || key.equals("l2mtu") || key.equals("raw-value") || key.equals("unknown-server") ||
           key.equals("active-address") || key.equals("active-mac-address") || key.equals("active-client-id") || key.equals("host-name") ||
           key.equals("active-server") || key.equals("expires-after") || key.equals("last-seen") || key.equals("agent-circuit-id") ||
           key.equals("agent-remote-id") || key.equals("status") || key.equals("actual-interface") || key.equals("hits") ||
           key.equals("ospf-metric") || key.equals("ospf-type") ||
           ((commandPath.equals("/ip/service/print") && key.equals("name"))) ||
           (key.equals("issuer") || key.equals("req-fingerprint") || key.equals("ca-fingerprint")) ||
           (commandPath.equals("/interface/bridge/port/print") && (
                key.equals("port-number") || key.equals("role") || key.equals("designated-bridge") ||
                key.equals("designated-cost") || key.equals("designated-port-number") || key.equals("root-path-cost"))) ||
           (key.equals("bytes") || key.equals("packets")) ||
           (key.equals("last-logged-out")) ||
           (key.equals("public-address") || key.equals("dns-name") || key.equals("dynamic-servers") || key.equals("cache-used")) ||
           (key.equals("software-id") || key.equals("nlevel") || key.equals("features")) ||
           commandPath.equals("/system/resource/print") ||
           (commandPath.equals("/system/ntp/client/print")) && MainActivity.rosVersion >= 6140000 && key.equals("mode") ||
           (key.equals("poll-interval") || key.equals("active-server") || key.equals("last-update-from") || key.equals("last-update-before") || key.equals("last-adjustment") || key.equals("gmt-offset")) ||
           (commandPath.equals("/system/package/update/print")) ||
           (commandPath.equals("/system/routerboard/print") && !key.equals("routerboard")) ||
           (key.equals("last-logged-in")) ||
           (commandPath.equals("/queue/interface/print") && key.equals("interface")) || 
           (commandPath.equals("/queue/interface/print") && key.equals("default-queue")) ||
           (key.equals("current-state") || key.equals("current-channel") || key.equals("current-rate-set") || key.equals("current-basic-rate-set")))
            return typeEditDisabled;
        // Read-only boolean rows: bridge port status flags and "routerboard"; getView shows them
        // checked only when the value parses as true.
        if((commandPath.equals("/interface/bridge/port/print") && (
                key.equals("edge-port") || key.equals("edge-port-discovery") || key.equals("point-to-point-port") || key.equals("external-fdb-status") ||
                key.equals("sending-rstp") || key.equals("learning") || key.equals("forwarding"))) ||
            (key.equals("routerboard")))
            return typeCheckboxDisabled;
        // Keys whose value is a comma-separated set, shown as one checkbox per choice; "policy"
        // counts only for user groups and "authentication-types" for every path except
        // "/caps-man/security/print".
        if((commandPath.equals("/interface/print") && key.equals("advertise")) ||
           (key.equals("allow") || key.equals("authentication") || key.equals("ht-txchains") || key.equals("ht-rxchains") ||
            key.equals("ht-ampdu-priorities") || key.equals("login-by") || key.equals("enc-algorithm") ||
            key.equals("auth-algorithms") || key.equals("enc-algorithms") || key.equals("key-usage")) ||
           ((commandPath.equals("/user/group/print")) && key.equals("policy")) ||
           (!commandPath.equals("/caps-man/security/print") && key.equals("authentication-types")) ||
           (key.equals("unicast-ciphers") || key.equals("group-ciphers")) ||
           ((commandPath.equals("/interface/ovpn-server/server/print")) && key.equals("auth")) ||
           ((commandPath.equals("/interface/ovpn-server/server/print")) && key.equals("cipher")) ||
           ((commandPath.equals("/queue/type/print")) && key.equals("pcq-classifier")) ||
           (key.equals("security.eap-methods") || key.equals("eap-methods"))
           )
            return typeMultichoice;
        // Only "lease-script" gets the multi-line editor; everything not matched above falls back
        // to the single-line edit row.
        if((key.equals("lease-script")))
            return typeEditMultiline;
        return typeEdit;
    }

    /**
     * ListView expects every id from getItemViewType to lie between 0 and this count minus 1; the
     * ids getItemViewType returns run from 0 to 15.
     */
    public int getViewTypeCount()
    {
        return 16;
    }

    /**
     * One row per filtered key; an empty filtered array gives an empty list.
     */
    public int getCount()
    {
        return keys.length;
    }

    /**
     * Pairs the key with its current value from the shared map; a key with no entry gives a null
     * value, which every row treats as unset rather than as an empty string.
     */
    public Map.Entry getEntry(int position)
    {
        return new AbstractMap.SimpleEntry(keys[position], values.get(keys[position]));
    }

    public Object getItem(int position)
    {
        return getEntry(position);
    }

    /**
     * Positions double as ids, so ids are stable only while the keys array stays the same.
     */
    public long getItemId(int position)
    {
        return (long)position;
    }

    /**
     * Builds one row from scratch: inflates the layout for the key's type, then fills the label,
     * the control and its listeners. A fresh view is inflated on every call and convertView is not
     * used, so each returned row starts with no state or listeners left over from an earlier row.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Key and value come from the same entry getItem returns; value may be null, and several
        // branches below reassign it after stripping a negation prefix.
        Map.Entry entry = getEntry(position);
        String key = (String)entry.getKey();
        String value = (String)entry.getValue();
        // Computed once and used twice: first to pick the layout, then to pick the wiring branch,
        // so both stay in step.
        int viewType = getItemViewType(position);
        View v = null;
        switch(viewType)
        {
            // Any type without its own case, including typeEdit, uses the single-line edit layout,
            // which is the layout the final branch below expects.
            default:
                // Inflating with a null parent means the layout's root attributes are not applied
                // against the list, and the row is not attached until the list adds it.
                v = inflater.inflate(R.layout.fragment_row_type_edit, null);
                break;

            case typeEditDisabled:
                v = inflater.inflate(R.layout.fragment_row_type_edit_disabled, null);
                break;

            case typeCheckbox:
                v = inflater.inflate(R.layout.fragment_row_type_checkbox, null);
                break;

            case typeCheckboxDisabled:
                v = inflater.inflate(R.layout.fragment_row_type_checkbox_disabled, null);
                break;

            case typeEditMultiline:
                v = inflater.inflate(R.layout.fragment_row_type_edit_multiline, null);
                break;

            case typeMultichoice:
                v = inflater.inflate(R.layout.fragment_row_type_multichoice, null);
                break;

            case typeBandwidth:
                v = inflater.inflate(R.layout.fragment_row_type_bandwidth, null);
                break;

            case typeWithDefault:
                v = inflater.inflate(R.layout.fragment_row_type_with_default, null);
                break;

            case typeMultiSpinner:
                v = inflater.inflate(R.layout.fragment_row_type_multi_spinner, null);
                break;

            case typeDynSpinner:
                v = inflater.inflate(R.layout.fragment_row_type_dyn_spinner, null);
                break;

            case typeDynSpinnerDisable:
                v = inflater.inflate(R.layout.fragment_row_type_dyn_spinner_with_disable, null);
                break;

            case typeDynSpinnerNegDisable:
                v = inflater.inflate(R.layout.fragment_row_type_dyn_spinner_with_neg_with_disable, null);
                break;

            case typeSpinner:
                v = inflater.inflate(R.layout.fragment_row_type_spinner, null);
                break;

            case typeSpinnerNegDisable:
                v = inflater.inflate(R.layout.fragment_row_type_spinner_with_neg_with_disable, null);
                break;

            case typeSpinnerDisable:
                v = inflater.inflate(R.layout.fragment_row_type_spinner_with_disable, null);
                break;

            case typeSpinnerNeg:
                v = inflater.inflate(R.layout.fragment_row_type_spinner_with_neg, null);
                break;
        }
        // Negatable, clearable queried spinner: the layout must hold a label, CheckBox, Spinner,
        // Button and ProgressBar at child indexes 0 to 4, in that order.
        if(viewType == typeDynSpinnerNegDisable)
        {
            ((TextView)((ViewGroup)v).getChildAt(0)).setText(key);
            CheckBox c = (CheckBox)((ViewGroup)v).getChildAt(1);
            Spinner s = (Spinner)((ViewGroup)v).getChildAt(2);
            Button b = (Button)((ViewGroup)v).getChildAt(3);
            // The clear button's listener is given the spinner, key and checkbox, so one button
            // acts on both controls.
            b.setOnClickListener(new SpinnerToggleCheckListener(this, s, key, c));
            ProgressBar p = (ProgressBar)((ViewGroup)v).getChildAt(4);
            PrefixedItemSelectListener listener = new PrefixedItemSelectListener(this, key, c);
            // An unset or empty value starts with both the spinner and the negation checkbox
            // disabled.
            if(value == null || value.equals(""))
            {
                s.setEnabled(false);
                c.setEnabled(false);
            }
            // A leading '!' marks a negated value: for "!ether1" the checkbox is ticked and
            // "ether1" is what the loader is asked to select. The isEmpty test keeps charAt(0) off
            // an empty string.
            if(value != null && !TextUtils.isEmpty(value) && value.charAt(0) == '!')
            {
                c.setChecked(true);
                value = value.substring(1);
            }
            // The checkbox listener is attached after the initial setChecked, so restoring a
            // negated value does not report a change.
            c.setOnCheckedChangeListener(new NegationCheckListener(this, key));
            // These views are handed to the loader together with the progress bar, which lets it
            // act on all the row's controls while a query is in flight.
            View views[] = {
                s, c, b
            };
            // Under the bridge filter and NAT paths, in-interface and out-interface list only
            // ether, wlan, vlan and eoip interfaces with no extras; elsewhere they list every
            // interface plus the four "all-*" group names. The path-specific tests must stay ahead
            // of the bare key tests, or the bare tests would catch them first.
            if((commandPath.equals("/interface/bridge/filter/print") || commandPath.equals("/interface/bridge/nat/print")) && key.equals("in-interface"))
                startChoicesLoad(views, p, key, value, listener, "/interface/print where type=ether or type=wlan or type=vlan or type=eoip return name", "name", null);
            else
            if(key.equals("in-interface"))
                startChoicesLoad(views, p, key, value, listener, "/interface/print return name", "name", new String[] {
                    "all-ethernet", "all-ppp", "all-vlan", "all-wireless"
                });
            else
            if((commandPath.equals("/interface/bridge/filter/print") || commandPath.equals("/interface/bridge/nat/print")) && key.equals("out-interface"))
                startChoicesLoad(views, p, key, value, listener, "/interface/print where type=ether or type=wlan or type=vlan or type=eoip return name", "name", null);
            else
            if(key.equals("out-interface"))
                startChoicesLoad(views, p, key, value, listener, "/interface/print return name", "name", new String[] {
                    "all-ethernet", "all-ppp", "all-vlan", "all-wireless"
                });
            else
            if(key.equals("layer7-protocol"))
                startChoicesLoad(views, p, key, value, listener, "/ip/firewall/layer7-protocol/print return name", "name", null);
            else
            if((commandPath.equals("/ip/hotspot/walled-garden/print") || commandPath.equals("/ip/hotspot/walled-garden/ip/print")) && key.equals("server"))
                startChoicesLoad(views, p, key, value, listener, "/ip/hotspot/print return name", "name", null);
            else
            if((commandPath.equals("/interface/bridge/filter/print") || commandPath.equals("/interface/bridge/nat/print")) && key.equals("in-bridge"))
                startChoicesLoad(views, p, key, value, listener, "/interface/bridge/print return name", "name", null);
            else
            if((commandPath.equals("/interface/bridge/filter/print") || commandPath.equals("/interface/bridge/nat/print")) && key.equals("out-bridge"))
                startChoicesLoad(views, p, key, value, listener, "/interface/bridge/print return name", "name", null);
        } else
        if(viewType == typeDynSpinnerDisable)
        {
            ((TextView)((ViewGroup)v).getChildAt(0)).setText(key);
            // Clearable queried spinner: label, Spinner, Button and ProgressBar sit at child
            // indexes 0 to 3.
            Spinner s = (Spinner)((ViewGroup)v).getChildAt(1);
            Button b = (Button)((ViewGroup)v).getChildAt(2);
            b.setOnClickListener(new SpinnerToggleClickListener(this, s, key));
            ProgressBar p = (ProgressBar)((ViewGroup)v).getChildAt(3);
            TextItemSaver listener = new TextItemSaver(this, key);
            // An unset or empty value starts the spinner disabled; unlike the negatable rows there
            // is no checkbox to disable.
            if(value == null || value.equals(""))
                s.setEnabled(false);
            View views[] = {
                s, b
            };
            // Queries are chosen by key and path; the caps-man access-list interface test must
            // stay ahead of the bare "interface" test, which otherwise would query
            // "/interface/print" without the "all" extra.
            if(key.equals("parent-queue"))
                startChoicesLoad(views, p, key, value, listener, "/queue/simple/print return name", "name", new String[] {
                    "none"
                });
            else
            if(key.equals("queue-type"))
                startChoicesLoad(views, p, key, value, listener, "/queue/type/print return name", "name", null);
            else
            if((commandPath.equals("/caps-man/access-list/print") && key.equals("interface")))
                startChoicesLoad(views, p, key, value, listener, "/caps-man/interface/print return name", "name", new String[] {
                    "all"
                });
            else
            if(key.equals("interface"))
                startChoicesLoad(views, p, key, value, listener, "/interface/print return name", "name", null);
            else
            if(key.equals("bridge") || key.equals("datapath.bridge"))
                startChoicesLoad(views, p, key, value, listener, "/interface/bridge/print return name", "name", null);
            else
            if((commandPath.equals("/caps-man/interface/print") && key.equals("configuration")))
                startChoicesLoad(views, p, key, value, listener, "/caps-man/configuration/print return name", "name", null);
            else
            if((commandPath.equals("/caps-man/interface/print") && key.equals("channel")))
                startChoicesLoad(views, p, key, value, listener, "/caps-man/channel/print return name", "name", null);
            else
            if((commandPath.equals("/caps-man/interface/print") && key.equals("datapath")))
                startChoicesLoad(views, p, key, value, listener, "/caps-man/datapath/print return name", "name", null);
            else
            if(key.equals("security.tls-certificate") || (commandPath.equals("/caps-man/security/print") && key.equals("tls-certificate")))
                startChoicesLoad(views, p, key, value, listener, "/certificate/print return name", "name", new String[] {
                    "none"
                });
            else
            if((commandPath.equals("/caps-man/interface/print") && key.equals("security")))
                startChoicesLoad(views, p, key, value, listener, "/caps-man/security/print return name", "name", null);
        } else
        if(viewType == typeDynSpinner)
        {
            // Plain queried spinner with no clear button: label, Spinner and ProgressBar at
            // indexes 0 to 2, and the spinner is the only control passed to the loader.
            TextItemSaveListener listener = new TextItemSaveListener(this, key);
            ((TextView)((ViewGroup)v).getChildAt(0)).setText(key);
            Spinner s = (Spinner)((ViewGroup)v).getChildAt(1);
            ProgressBar p = (ProgressBar)((ViewGroup)v).getChildAt(2);
            View views[] = {
                s
            };
            // A long first-match chain from key and path to a query and optional extra entries.
            // For example, "profile" under "/ip/hotspot/print" loads hotspot profiles, under
            // "/ip/hotspot/user/print" user profiles, and anywhere else PPP profiles.
            // "address-pool" gets "none" under the hotspot and mode-config paths but "static-only"
            // elsewhere. A key that matches none of these tests keeps an empty spinner with no
            // load started.
            if(key.equals("master-port"))
                startChoicesLoad(views, p, key, value, listener, "/interface/print where type=ether return name", "name", new String[] {
                    "none"
                });
            else
            if((commandPath.equals("/ip/hotspot/print") && key.equals("profile")))
                startChoicesLoad(views, p, key, value, listener, "/ip/hotspot/profile/print return name", "name", null);
            else
            if((commandPath.equals("/ip/hotspot/user/print") && key.equals("profile")))
                startChoicesLoad(views, p, key, value, listener, "/ip/hotspot/user/profile/print return name", "name", null);
            else
            if(key.equals("profile") || key.equals("default-profile"))
                startChoicesLoad(views, p, key, value, listener, "/ppp/profile/print return name", "name", null);
            else
            if(key.equals("wds-default-bridge"))
                startChoicesLoad(views, p, key, value, listener, "/interface/print where type=bridge return name", "name", new String[] {
                    "none"
                });
            else
            if(commandPath.equals("/interface/wireless/connect-list/print") && key.equals("security-profile"))
                startChoicesLoad(views, p, key, value, listener, "/interface/wireless/security-profiles/print return name", "name", new String[] {
                    "none"
                });
            else
            if(key.equals("security-profile"))
                startChoicesLoad(views, p, key, value, listener, "/interface/wireless/security-profiles/print return name", "name", null);
            else
            if(((commandPath.equals("/ip/arp/print") || commandPath.equals("/ip/address/print") || commandPath.equals("/ip/packing/print") || commandPath.equals("/system/leds/print")) && key.equals("interface")))
                startChoicesLoad(views, p, key, value, listener, "/interface/print return name", "name", null);
            else
            if((commandPath.equals("/interface/wireless/access-list/print") && key.equals("interface")))
                startChoicesLoad(views, p, key, value, listener, "/interface/wireless/print return name", "name", new String[] {
                    "all"
                });
            else
            if((commandPath.equals("/interface/wireless/connect-list/print") && key.equals("interface")))
                startChoicesLoad(views, p, key, value, listener, "/interface/wireless/print return name", "name", null);
            else
            if((commandPath.equals("/interface/bridge/port/print") && key.equals("interface")))
                startChoicesLoad(views, p, key, value, listener, "/interface/print where type=ether or type=eoip or type=vlan or type=wlan return name", "name", null);
            else
            if(key.equals("interface") && !commandPath.equals("/ip/upnp/interfaces/print") && !commandPath.equals("/tool/wol"))
                startChoicesLoad(views, p, key, value, listener, "/interface/print where type=ether or type=bridge or type=eoip or type=vlan or type=wlan return name", "name", null);
            else
            if((commandPath.equals("/ip/ipsec/peer/print") && key.equals("certificate")))
                startChoicesLoad(views, p, key, value, listener, "/certificate/print return name", "name", null);
            else
            if((commandPath.equals("/interface/ovpn-server/server/print") && key.equals("certificate")))
                startChoicesLoad(views, p, key, value, listener, "/certificate/print return name", "name", null);
            else
            if((commandPath.equals("/caps-man/manager/print") && key.equals("certificate")) || (commandPath.equals("/caps-man/manager/print") && key.equals("ca-certificate")))
                startChoicesLoad(views, p, key, value, listener, "/certificate/print return name", "name", new String[] {
                    "auto", "none"
                });
            else
            if(key.equals("certificate") || key.equals("ssl-certificate") || key.equals("remote-certificate") || key.equals("tls-certificate"))
                startChoicesLoad(views, p, key, value, listener, "/certificate/print return name", "name", new String[] {
                    "none"
                });
            else
            if(((commandPath.equals("/ip/hotspot/print") || commandPath.equals("/ip/hotspot/user/profile/print") || commandPath.equals("/ip/ipsec/mode-config/print")) && key.equals("address-pool")))
                startChoicesLoad(views, p, key, value, listener, "/ip/pool/print return name", "name", new String[] {
                    "none"
                });
            else
            if(key.equals("address-pool"))
                startChoicesLoad(views, p, key, value, listener, "/ip/pool/print return name", "name", new String[] {
                    "static-only"
                });
            else
            if(((commandPath.equals("/ip/hotspot/user/print") || commandPath.equals("/ip/hotspot/ip-binding/print")) && key.equals("server")))
                startChoicesLoad(views, p, key, value, listener, "/ip/hotspot/print return name", "name", new String[] {
                    "all"
                });
            else
            if(key.equals("server"))
                startChoicesLoad(views, p, key, value, listener, "/ip/dhcp-server/print return name", "name", new String[] {
                    "all"
                });
            else
            if(key.equals("dhcp-option-set"))
                startChoicesLoad(views, p, key, value, listener, "/ip/dhcp-server/option/sets/print return name", "name", new String[] {
                    "none"
                });
            else
            if(key.equals("trial-user-profile"))
                startChoicesLoad(views, p, key, value, listener, "/ip/hotspot/user/profile/print return name", "name", null);
            else
            if(commandPath.equals("/user/print") && key.equals("group"))
                startChoicesLoad(views, p, key, value, listener, "/user/group/print return name", "name", null);
            else
            if(commandPath.equals("/user/aaa/print") && key.equals("default-group"))
                startChoicesLoad(views, p, key, value, listener, "/user/group/print return name", "name", null);
            else
            if(key.equals("group") || key.equals("policy-template-group"))
                startChoicesLoad(views, p, key, value, listener, "/ip/ipsec/policy/group/print return name", "name", null);
            else
            if(key.equals("proposal"))
                startChoicesLoad(views, p, key, value, listener, "/ip/ipsec/proposal/print return name", "name", null);
            else
            if(key.equals("key") || key.equals("remote-key"))
                startChoicesLoad(views, p, key, value, listener, "/ip/ipsec/key/print return name", "name", new String[] {
                    ""
                });
            else
            if(key.equals("mode-config"))
                startChoicesLoad(views, p, key, value, listener, "/ip/ipsec/mode-config/print return name", "name", new String[] {
                    "none"
                });
            else
            if(key.equals("policy-group"))
                startChoicesLoad(views, p, key, value, listener, "/ip/ipsec/policy/group/print return name", "name", new String[] {
                    "none"
                });
            else
            if(key.equals("next-pool"))
                startChoicesLoad(views, p, key, value, listener, "/ip/pool/print return name", "name", new String[] {
                    "none"
                });
            else
            if(key.equals("action"))
                startChoicesLoad(views, p, key, value, listener, "/system/logging/action/print return name", "name", null);
            else
            if((commandPath.equals("/port/remote-access/print") && key.equals("port")))
                startChoicesLoad(views, p, key, value, listener, "/port/print return name", "name", null);
            else
            if((commandPath.equals("/special-login/print") && key.equals("port")))
                startChoicesLoad(views, p, key, value, listener, "/port/print return name", "name", null);
            else
            if(key.equals("bridge"))
                startChoicesLoad(views, p, key, value, listener, "/interface/bridge/print return name", "name", null);
            else
            if(key.equals("trap-community"))
                startChoicesLoad(views, p, key, value, listener, "/snmp/community/print return name", "name", null);
            else
            if((commandPath.equals("/ip/upnp/interfaces/print") && key.equals("interface")))
                startChoicesLoad(views, p, key, value, listener, "/interface/print return name", "name", null);
            else
            if((commandPath.equals("/queue/simple/print") && key.equals("parent")))
                startChoicesLoad(views, p, key, value, listener, "/queue/simple/print return name", "name", new String[] {
                    "none"
                });
            else
            if((commandPath.equals("/caps-man/interface/print") && key.equals("master-interface")))
                startChoicesLoad(views, p, key, value, listener, "/caps-man/interface/print return name", "name", new String[] {
                    "none"
                });
            else
            if((commandPath.equals("/tool/wol") && key.equals("interface")))
                startChoicesLoad(views, p, key, value, listener, "/interface/print return name", "name", null);
        } else
        if(viewType == typeSpinnerNeg)
        {
            // Negatable fixed spinner: label, CheckBox and Spinner at indexes 0 to 2. Its choices
            // array starts empty and nothing fills it, so only the hint entry can be added.
            TextView t = (TextView)((ViewGroup)v).getChildAt(0);
            t.setText(key);
            CheckBox c = (CheckBox)((ViewGroup)v).getChildAt(1);
            Spinner s = (Spinner)((ViewGroup)v).getChildAt(2);
            PrefixedTextSelectListener listener = new PrefixedTextSelectListener(this, key, c);
            if(value == null || value.equals(""))
            {
                s.setEnabled(false);
                c.setEnabled(false);
            }
            // Same '!' handling as the queried rows: the checkbox is ticked and the bare value is
            // used for the selection.
            if(value != null && !TextUtils.isEmpty(value) && value.charAt(0) == '!')
            {
                c.setChecked(true);
                value = value.substring(1);
            }
            c.setOnCheckedChangeListener(new NegateCheckListener(this, key));
            String choices[] = new String[0];
            // The choices are copied into a growable ArrayList because a hint entry may be
            // appended to the adapter below.
            HintArrayAdapter adapter = new HintArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, new ArrayList(Arrays.asList(choices)));
            s.setAdapter(adapter);
            // With a value, the spinner selects that value's index in the choices; indexOf returns
            // -1 when the value is not among them.
            if(value != null)
                s.setSelection(Arrays.asList(choices).indexOf(value));
            else
            {
                adapter.add(context.getResources().getString(R.string.dialog_edit_default_hint));
                adapter.setHasHint(true);
                s.setSelection(adapter.getCount());
            }
            // The listener goes to a runnable posted to the spinner's message queue instead of
            // being attached here; the runnable runs only after this call returns and the row has
            // been added and laid out.
            s.post(new SpinnerListenerRunnable(this, s, listener));
        } else
        if(viewType == typeSpinnerNegDisable)
        {
            ((TextView)((ViewGroup)v).getChildAt(0)).setText(key);
            // Negatable fixed spinner with a clear button: label, CheckBox, Spinner and Button at
            // indexes 0 to 3, with no ProgressBar, since no query runs.
            CheckBox c = (CheckBox)((ViewGroup)v).getChildAt(1);
            Spinner s = (Spinner)((ViewGroup)v).getChildAt(2);
            Button b = (Button)((ViewGroup)v).getChildAt(3);
            b.setOnClickListener(new SpinnerCheckToggleClickListener(this, s, key, c));
            SpinnerCheckedItemListener listener = new SpinnerCheckedItemListener(this, key, c);
            if(value == null || value.equals(""))
            {
                s.setEnabled(false);
                c.setEnabled(false);
            }
            if(value != null && !TextUtils.isEmpty(value) && value.charAt(0) == '!')
            {
                c.setChecked(true);
                value = value.substring(1);
            }
            c.setOnCheckedChangeListener(new NegationToggleListener(this, key));
            String choices[] = new String[0];
            // Only "p2p", "topics" and "packet-type" reach this branch, matching the keys
            // getItemViewType sends here; each uses its own resource array.
            if(key.equals("p2p"))
                choices = context.getResources().getStringArray(R.array.ip_firewall_p2p_choices);
            else
            if(key.equals("topics"))
                choices = context.getResources().getStringArray(R.array.system_logging_topics_type_choices);
            else
            if(key.equals("packet-type"))
                choices = context.getResources().getStringArray(R.array.bridge_filter_nat_packet_type_choices);
            // Choices are filtered for the device version before the adapter is built, so the
            // selection index below refers to the filtered list.
            choices = StringArrays.filterByVersion(choices);

            // With three filtered choices and no value, the hint lands at index 3; a known value
            // such as the second choice selects index 1.
            HintArrayAdapter adapter = new HintArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, new ArrayList(Arrays.asList(choices)));
            s.setAdapter(adapter);
            if(value != null)
                s.setSelection(Arrays.asList(choices).indexOf(value));
            else
            {
                adapter.add(context.getResources().getString(R.string.dialog_edit_default_hint));
                adapter.setHasHint(true);
                s.setSelection(adapter.getCount());
            }
            s.post(new SetItemListenerRunnable(this, s, listener));
        } else
        if(viewType == typeSpinnerDisable)
        {
            ((TextView)((ViewGroup)v).getChildAt(0)).setText(key);
            // Clearable fixed spinner: label, Spinner and Button at indexes 0 to 2; an unset or
            // empty value starts the spinner disabled.
            Spinner s = (Spinner)((ViewGroup)v).getChildAt(1);
            Button b = (Button)((ViewGroup)v).getChildAt(2);
            b.setOnClickListener(new SpinnerEnableClickListener(this, s, key));
            SpinnerItemSelectedListener listener = new SpinnerItemSelectedListener(this, key);
            if(value == null || value.equals(""))
                s.setEnabled(false);
            String choices[] = new String[0];
            // Picks the choice array by key, with dotted caps-man keys sharing an array with their
            // undotted form under the matching caps-man path; several boolean-style keys share
            // true_false_choices. Keys that match nothing keep an empty list and show only the
            // hint.
            if(key.equals("insert-queue-before"))
                choices = context.getResources().getStringArray(R.array.insert_queue_before_choices);
            else
            if(key.equals("check-gateway"))
                choices = context.getResources().getStringArray(R.array.ip_route_check_gateway_choices);
            else
            if(key.equals("bgp-atomic-aggregate"))
                choices = context.getResources().getStringArray(R.array.ip_route_bgp_atomic_aggregate_choices);
            else
            if(key.equals("bgp-origin"))
                choices = context.getResources().getStringArray(R.array.ip_route_bgp_origin_choices);
            else
            if(key.equals("arp-gratuitous"))
                choices = context.getResources().getStringArray(R.array.bridge_filter_nat_arp_gratuitous_choices);
            else
            if(key.equals("configuration.mode") || (commandPath.equals("/caps-man/configuration/print") && key.equals("mode")))
                choices = context.getResources().getStringArray(R.array.capsman_interface_wireless_mode_choices);
            else
            if(key.equals("configuration.multicast-helper") || (commandPath.equals("/caps-man/configuration/print") && key.equals("multicast-helper")))
                choices = context.getResources().getStringArray(R.array.capsman_interface_wireless_multicast_helper_choices);
            else
            if(key.equals("configuration.guard-interval") || (commandPath.equals("/caps-man/configuration/print") && key.equals("guard-interval")))
                choices = context.getResources().getStringArray(R.array.capsman_interface_wireless_ht_guard_interval_choices);
            else
            if(key.equals("configuration.hide-ssid") || (commandPath.equals("/caps-man/configuration/print") && key.equals("hide-ssid")))
                choices = context.getResources().getStringArray(R.array.true_false_choices);
            else
            if(key.equals("channel.band") || (commandPath.equals("/caps-man/channel/print") && key.equals("band")))
                choices = context.getResources().getStringArray(R.array.capsman_interface_channel_band_choices);
            else
            if(key.equals("channel.extension-channel") || (commandPath.equals("/caps-man/channel/print") && key.equals("extension-channel")))
                choices = context.getResources().getStringArray(R.array.capsman_interface_channel_extension_channel_choices);
            else
            if(key.equals("datapath.local-forwarding") || (commandPath.equals("/caps-man/datapath/print") && key.equals("local-forwarding")))
                choices = context.getResources().getStringArray(R.array.true_false_choices);
            else
            if(key.equals("datapath.client-to-client-forwarding") || key.equals("client-to-client-forwarding"))
                choices = context.getResources().getStringArray(R.array.true_false_choices);
            else
            if(key.equals("datapath.vlan-mode") || (commandPath.equals("/caps-man/datapath/print") && key.equals("vlan-mode")))
                choices = context.getResources().getStringArray(R.array.capsman_interface_datapath_vlan_mode_choices);
            else
            if(key.equals("security.group-encryption") || (commandPath.equals("/caps-man/security/print") && key.equals("group-encryption")))
                choices = context.getResources().getStringArray(R.array.capsman_security_group_encryption_choices);
            else
            if(key.equals("security.eap-radius-accounting") || key.equals("eap-radius-accounting") || key.equals("radius-accounting"))
                choices = context.getResources().getStringArray(R.array.true_false_choices);
            else
            if(key.equals("security.tls-mode") || (commandPath.equals("/caps-man/security/print") && key.equals("tls-mode")))
                choices = context.getResources().getStringArray(R.array.wireless_security_profiles_tls_mode_choices);
            else
            if(commandPath.equals("/caps-man/access-list/print") && key.equals("action"))
                choices = context.getResources().getStringArray(R.array.capsman_access_list_action_choices);
            else
            if(commandPath.equals("/caps-man/access-list/print") && key.equals("vlan-mode"))
                choices = context.getResources().getStringArray(R.array.capsman_access_list_vlan_mode_choices);
            // Filtering runs after the array is chosen, so a choice hidden for this device version
            // cannot be selected even if the stored value names it.
            choices = StringArrays.filterByVersion(choices);

            HintArrayAdapter adapter = new HintArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, new ArrayList(Arrays.asList(choices)));
            s.setAdapter(adapter);
            if(value != null)
                s.setSelection(Arrays.asList(choices).indexOf(value));
            else
            {
                adapter.add(context.getResources().getString(R.string.dialog_edit_default_hint));
                adapter.setHasHint(true);
                s.setSelection(adapter.getCount());
            }
            // As with the other fixed spinners, the listener is attached later through a posted
            // runnable rather than at this point.
            s.post(new SetSpinnerListenerRunnable(this, s, listener));
        } else
        if(viewType == typeSpinner)
        {
            // Fixed spinner without extra controls: label at index 0, Spinner at index 1.
            TextSelectionListener listener = new TextSelectionListener(this, key);
            ((TextView)((ViewGroup)v).getChildAt(0)).setText(key);
            Spinner s = (Spinner)((ViewGroup)v).getChildAt(1);
            String choices[] = new String[0];
            // First-match chain from key, and sometimes commandPath or the record's "type", to a
            // resource array. Keys sharing a name with other paths rely on order: the route, LED
            // and UPnP "type" tests must stay ahead of the bare "type" test, which serves the
            // hotspot ip-binding list.
            if(key.equals("arp"))
                choices = context.getResources().getStringArray(R.array.interface_ether_arp_choices);
            else
            if(key.equals("speed"))
                choices = context.getResources().getStringArray(R.array.interface_ether_speed_choices);
            else
            if(key.equals("tx-flow-control") || key.equals("rx-flow-control"))
                choices = context.getResources().getStringArray(R.array.interface_ether_flowcontrol_choices);
            else
            if(key.equals("protocol-mode"))
                choices = context.getResources().getStringArray(R.array.interface_bridge_protocolmode_choices);
            else
            if(commandPath.equals("/interface/print") && values.get("type").equals("wlan") && key.equals("mode"))
                choices = context.getResources().getStringArray(R.array.interface_wlan_mode_choices);
            else
            if(key.equals("bridge-mode"))
                choices = context.getResources().getStringArray(R.array.interface_wlan_bridge_mode_choices);
            else
            if(key.equals("wds-mode"))
                choices = context.getResources().getStringArray(R.array.interface_wlan_wds_mode_choices);
            else
            if(key.equals("ht-guard-interval"))
                choices = context.getResources().getStringArray(R.array.interface_wlan_ht_guard_interval_choices);
            else
            if(commandPath.equals("/interface/print") && values.get("type").equals("ovpn-out") && key.equals("mode"))
                choices = context.getResources().getStringArray(R.array.interface_ovpn_out_mode_choices);
            else
            if(key.equals("auth"))
                choices = context.getResources().getStringArray(R.array.interface_ovpn_out_auth_choices);
            else
            if(key.equals("cipher"))
                choices = context.getResources().getStringArray(R.array.interface_ovpn_out_cipher_choices);
            else
            if(key.equals("bootp-lease-time"))
                choices = context.getResources().getStringArray(R.array.ip_dhcp_server_bootp_lease_time_choices);
            else
            if(key.equals("authoritative"))
                choices = context.getResources().getStringArray(R.array.ip_dhcp_server_authoritative_choices);
            else
            if(key.equals("bootp-support"))
                choices = context.getResources().getStringArray(R.array.ip_dhcp_server_bootp_support_choices);
            else
            if(key.equals("add-default-route"))
                choices = context.getResources().getStringArray(R.array.ip_dhcp_client_add_default_route_choices);
            else
            if(key.equals("insert-queue-before"))
                choices = context.getResources().getStringArray(R.array.insert_queue_before_choices);
            else
            if(key.equals("action"))
            {
                // "action" choices depend only on the command path; a path missing from this list
                // leaves the choices empty, so the spinner shows only the hint when the value is
                // null.
                if(commandPath.equals("/ip/firewall/filter/print"))
                    choices = context.getResources().getStringArray(R.array.ip_firewall_filter_action_choices);
                else
                if(commandPath.equals("/ip/firewall/nat/print"))
                    choices = context.getResources().getStringArray(R.array.ip_firewall_nat_action_choices);
                else
                if(commandPath.equals("/ip/firewall/mangle/print"))
                    choices = context.getResources().getStringArray(R.array.ip_firewall_mangle_action_choices);
                else
                if(commandPath.equals("/ip/hotspot/walled-garden/print"))
                    choices = context.getResources().getStringArray(R.array.ip_hotspot_walled_garden_action_choices);
                else
                if(commandPath.equals("/ip/hotspot/walled-garden/ip/print"))
                    choices = context.getResources().getStringArray(R.array.ip_hotspot_walled_garden_ip_action_choices);
                else
                if(commandPath.equals("/ip/ipsec/policy/print"))
                    choices = context.getResources().getStringArray(R.array.ip_ipsec_policy_action_choices);
                else
                if(commandPath.equals("/ip/route/rule/print"))
                    choices = context.getResources().getStringArray(R.array.ip_route_rule_action_choices);
                else
                if(commandPath.equals("/interface/bridge/filter/print"))
                    choices = context.getResources().getStringArray(R.array.bridge_filter_action_choices);
                else
                if(commandPath.equals("/interface/bridge/nat/print"))
                    choices = context.getResources().getStringArray(R.array.bridge_nat_action_choices);
                else
                if(commandPath.equals("/ip/socks/access/print"))
                    choices = context.getResources().getStringArray(R.array.socks_access_action_choices);
                else
                if(commandPath.equals("/ip/proxy/access/print"))
                    choices = context.getResources().getStringArray(R.array.proxy_access_cache_direct_action_choices);
                else
                if(commandPath.equals("/ip/proxy/cache/print"))
                    choices = context.getResources().getStringArray(R.array.proxy_access_cache_direct_action_choices);
                else
                if(commandPath.equals("/ip/proxy/direct/print"))
                    choices = context.getResources().getStringArray(R.array.proxy_access_cache_direct_action_choices);
            }
            else
            if(key.equals("radius-mac-format"))
                choices = context.getResources().getStringArray(R.array.ip_hotspot_profile_radius_mac_format_choices);
            else
            if(key.equals("open-status-page"))
                choices = context.getResources().getStringArray(R.array.ip_hotspot_user_profile_open_status_page_choices);
            else
            if(commandPath.equals("/ip/route/print") && key.equals("type"))
                choices = context.getResources().getStringArray(R.array.ip_route_type_choices);
            else
            if(commandPath.equals("/system/leds/print") && key.equals("type"))
                choices = context.getResources().getStringArray(R.array.system_leds_type_choices);
            else
            if(((commandPath.equals("/ip/upnp/interfaces/print")) && key.equals("type")))
                choices = context.getResources().getStringArray(R.array.upnp_interfaces_type_choices);
            else
            if(key.equals("type"))
                choices = context.getResources().getStringArray(R.array.ip_hotspot_ip_binding_type_choices);
            else
            if(key.equals("level"))
                choices = context.getResources().getStringArray(R.array.ip_ipsec_policy_level_choices);
            else
            if(key.equals("ipsec-protocols"))
                choices = context.getResources().getStringArray(R.array.ip_ipsec_policy_ipsec_protocols_choices);
            else
            if(key.equals("auth-method"))
                choices = context.getResources().getStringArray(R.array.ip_ipsec_peer_auth_method_choices);
            else
            if(key.equals("exchange-mode"))
                choices = context.getResources().getStringArray(R.array.ip_ipsec_peer_exchange_mode_choices);
            else
            if(key.equals("proposal-check"))
                choices = context.getResources().getStringArray(R.array.ip_ipsec_peer_proposal_check_choices);
            else
            if(key.equals("hash-algorithm"))
                choices = context.getResources().getStringArray(R.array.ip_ipsec_peer_hash_algorithm_choices);
            else
            if(key.equals("dh-group"))
                choices = context.getResources().getStringArray(R.array.ip_ipsec_peer_dh_group_choices);
            else
            if(key.equals("generate-policy"))
                choices = context.getResources().getStringArray(R.array.ip_ipsec_peer_generate_policy_choices);
            else
            if(key.equals("pfs-group"))
                choices = context.getResources().getStringArray(R.array.ip_ipsec_proposal_pfs_group_choices);
            else
            if(key.equals("packing") || key.equals("unpacking") )
                choices = context.getResources().getStringArray(R.array.ip_packing_packing_unpacking_choices);
            else
            if(key.equals("key-size"))
                choices = context.getResources().getStringArray(R.array.certificate_key_size_choices);
            else
            if(key.equals("target"))
                choices = context.getResources().getStringArray(R.array.system_logging_action_target_choices);
            else
            if((commandPath.equals("/port/remote-access/print") && key.equals("protocol")))
                choices = context.getResources().getStringArray(R.array.port_remote_access_protocol_choices);
            else
            if(key.equals("edge"))
                choices = context.getResources().getStringArray(R.array.bridge_port_edge_choices);
            else
            if(key.equals("point-to-point"))
                choices = context.getResources().getStringArray(R.array.bridge_port_point_to_point_choices);
            else
            if(key.equals("external-fdb"))
                choices = context.getResources().getStringArray(R.array.bridge_port_external_fdb_choices);
            else
            if(key.equals("service"))
                choices = context.getResources().getStringArray(R.array.ppp_secret_service_choices);
            else
            if(key.equals("change-tcp-mss"))
                choices = context.getResources().getStringArray(R.array.ppp_profile_change_tcp_mss_choices);
            else
            if(key.equals("use-mpls"))
                choices = context.getResources().getStringArray(R.array.ppp_profile_use_mpls_choices);
            else
            if(key.equals("use-compression"))
                choices = context.getResources().getStringArray(R.array.ppp_profile_use_compression_choices);
            else
            if(key.equals("use-vj-compression"))
                choices = context.getResources().getStringArray(R.array.ppp_profile_use_vj_compression_choices);
            else
            if(key.equals("use-encryption"))
                choices = context.getResources().getStringArray(R.array.ppp_profile_use_encryption_choices);
            else
            if(key.equals("only-one"))
                choices = context.getResources().getStringArray(R.array.ppp_profile_only_one_choices);
            else
            if(key.equals("trap-version"))
                choices = context.getResources().getStringArray(R.array.snmp_trap_version_choices);
            else
            if(key.equals("rp-filter"))
                choices = context.getResources().getStringArray(R.array.settings_rp_filter_choices);
            else
            if(key.equals("cache-entries"))
                choices = context.getResources().getStringArray(R.array.traffic_flow_cache_entries_choices);
            else
            if(key.equals("security"))
                choices = context.getResources().getStringArray(R.array.snmp_community_security_choices);
            else
            if(key.equals("authentication-protocol"))
                choices = context.getResources().getStringArray(R.array.snmp_community_authentication_protocol_choices);
            else
            if(key.equals("encryption-protocol"))
                choices = context.getResources().getStringArray(R.array.snmp_community_encryption_protocol_choices);
            else
            if(((commandPath.equals("/ip/traffic-flow/target/print")) && key.equals("version")))
                choices = context.getResources().getStringArray(R.array.traffic_flow_target_version_choices);
            else
            if(key.equals("baud-rate"))
                choices = context.getResources().getStringArray(R.array.baud_rate_choices);
            else
            if(key.equals("enter-setup-on"))
                choices = context.getResources().getStringArray(R.array.routerboard_settings_enter_setup_on_choices);
            else
            if(key.equals("boot-device"))
                choices = context.getResources().getStringArray(R.array.routerboard_settings_boot_device_choices);
            else
            if(key.equals("boot-protocol"))
                choices = context.getResources().getStringArray(R.array.routerboard_settings_boot_protocol_choices);
            else
            if(key.equals("vlan-mode"))
                choices = context.getResources().getStringArray(R.array.wireless_access_list_vlan_mode_choices);
            else
            if(key.equals("private-algo") || key.equals("static-private-algo") || key.equals("static-algo-0") || key.equals("static-algo-1") || key.equals("static-algo-2") || key.equals("static-algo-3"))
                choices = context.getResources().getStringArray(R.array.wireless_access_list_private_algo_choices);
            else
            if(key.equals("wireless-protocol"))
                choices = context.getResources().getStringArray(R.array.wireless_connect_list_wireless_protocol_choices);
            else
            if(commandPath.equals("/interface/wireless/security-profiles/print") && key.equals("mode"))
                choices = context.getResources().getStringArray(R.array.wireless_security_profiles_mode_choices);
            else
            if(key.equals("management-protection"))
                choices = context.getResources().getStringArray(R.array.wireless_security_profiles_management_protection_choices);
            else
            if(key.equals("radius-mac-mode"))
                choices = context.getResources().getStringArray(R.array.wireless_security_profiles_radius_mac_mode_choices);
            else
            if(key.equals("static-transmit-key"))
                choices = context.getResources().getStringArray(R.array.wireless_security_profiles_static_transmit_key_choices);
            else
            if(key.equals("tls-mode"))
                choices = context.getResources().getStringArray(R.array.wireless_security_profiles_tls_mode_choices);
            else
            if(((commandPath.equals("/interface/ovpn-server/server/print")) && key.equals("mode")))
                choices = context.getResources().getStringArray(R.array.ppp_ovpn_server_mode_choices);
            else
            if(((commandPath.equals("/system/ntp/client/print")) && key.equals("mode")))
                choices = context.getResources().getStringArray(R.array.sntp_client_mode_choices);
            else
            if(key.equals("total-queue"))
                choices = context.getResources().getStringArray(R.array.queue_queue_type_choices);
            else
            if(((commandPath.equals("/queue/interface/print")) && key.equals("queue")))
                choices = context.getResources().getStringArray(R.array.queue_queue_type_choices);
            else
            if(((commandPath.equals("/queue/type/print")) && key.equals("kind")))
                choices = context.getResources().getStringArray(R.array.queue_type_kind_choices);
            else
            if(((commandPath.equals("/queue/tree/print")) && key.equals("queue")))
                choices = context.getResources().getStringArray(R.array.queue_queue_type_choices);
            else
            if(((commandPath.equals("/caps-man/manager/print")) && key.equals("upgrade-policy")))
                choices = context.getResources().getStringArray(R.array.capsman_manager_upgrade_policy_choices);
            else
            if(key.equals("mac-mode"))
                choices = context.getResources().getStringArray(R.array.capsman_aaa_mac_mode_choices);
            // The same version filter as the other spinners, applied once to whichever array was
            // chosen.
            choices = StringArrays.filterByVersion(choices);

            HintArrayAdapter adapter = new HintArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, new ArrayList(Arrays.asList(choices)));
            s.setAdapter(adapter);
            // A value is selected by exact string match against the filtered choices; a null value
            // appends the hint entry and selects the adapter's count instead.
            if(value != null)
                s.setSelection(Arrays.asList(choices).indexOf(value));
            else
            {
                adapter.add(context.getResources().getString(R.string.dialog_edit_default_hint));
                adapter.setHasHint(true);
                s.setSelection(adapter.getCount());
            }
            // Posting the listener setter keeps the listener off the spinner while the initial
            // selection is applied during layout.
            s.post(new SpinnerListenerSetter(this, s, listener));
        } else
        if(viewType == typeCheckbox)
        {
            // Boolean checkbox row: the ThreeStateCheckBox is the row's first child and also
            // carries the key as its text.
            CheckedChangeSaver listener = new CheckedChangeSaver(this, key);
            ThreeStateCheckBox c = (ThreeStateCheckBox)((ViewGroup)v).getChildAt(0);
            c.setText(key);
            // StringArrays.isTrue decides which strings count as checked.
            if(value != null)
                c.setChecked(StringArrays.isTrue(value));
            // Attached after the initial setChecked, so showing the stored value is not reported
            // as an edit; a null value leaves the box in its default state.
            c.setOnCheckedChangeListener(listener);
        } else
        if(viewType == typeEditDisabled)
        {
            ((TextView)((ViewGroup)v).getChildAt(0)).setText(key);
            ((EditText)((ViewGroup)v).getChildAt(1)).setText(value);
        } else
        if(viewType == typeCheckboxDisabled)
        {
            // Boolean.parseBoolean gives true only for "true", ignoring case, and false for null
            // or any other text, so read-only flags with other spellings show unchecked.
            boolean checked = Boolean.parseBoolean(value);
            CheckBox c = (CheckBox)((ViewGroup)v).getChildAt(0);
            c.setText(key);
            c.setChecked(checked);
        } else
        if(viewType == typeBandwidth)
        {
            // Two-spinner row: spinners at child indexes 1 and 3 share one listener and one
            // resource array; child 2 is not touched here.
            BandwidthSelectListener listener = new BandwidthSelectListener(this, key);
            ((TextView)((ViewGroup)v).getChildAt(0)).setText(key);
            Spinner s = (Spinner)((ViewGroup)v).getChildAt(1);
            Spinner s2 = (Spinner)((ViewGroup)v).getChildAt(3);
            String choices[] = context.getResources().getStringArray(R.array.interface_ether_bandwidth_choices);
            // Arrays.asList is passed directly here, since nothing is appended to this adapter.
            s.setAdapter(new HintArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, Arrays.asList(choices)));
            s.setOnItemSelectedListener(listener);
            // For a value like "10M/20M", split("/", 2) gives ["10M", "20M"]; the first spinner
            // selects the first choice whose text contains "10M". Matching is by substring, so the
            // order of choices in the array decides ties.
            if(value != null)
            {
                for(int i = 0; i < choices.length; i++)
                    if(choices[i].contains(value.split("/", 2)[0]))
                    {
                        s.setSelection(i);
                        break;
                    }

            }
            s2.setAdapter(new HintArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, Arrays.asList(choices)));
            s2.setOnItemSelectedListener(listener);
            // The second spinner uses the part after the first '/', so "10M/20M" selects the first
            // choice containing "20M"; a value with no '/' has no second part to match.
            if(value != null)
            {
                for(int i = 0; i < choices.length; i++)
                    if(choices[i].contains(value.split("/", 2)[1]))
                    {
                        s2.setSelection(i);
                        break;
                    }

            }
        } else
        if(viewType == typeMultichoice)
        {
            // Multichoice row: label at index 0, then one ThreeStateCheckBox per choice appended
            // to the row's LinearLayout root.
            MultiCheckListener listener = new MultiCheckListener(this, key);
            ((TextView)((ViewGroup)v).getChildAt(0)).setText(key);
            int arrayId = 0;
            // Chooses the resource array by key alone; getItemViewType has already limited
            // path-dependent keys such as "policy", "auth" and "cipher" to their paths, so no path
            // test is repeated here.
            if(key.equals("advertise"))
                arrayId = R.array.interface_ether_advertise_multichoices;
            else
            if(key.equals("allow") || key.equals("authentication"))
                arrayId = R.array.interface_vpn_out_allow_multichoices;
            else
            if(key.equals("ht-txchains") || key.equals("ht-rxchains"))
                arrayId = R.array.interface_wlan_ht_chains_multichoices;
            else
            if(key.equals("ht-ampdu-priorities"))
                arrayId = R.array.interface_wlan_ht_ampdu_priorities_multichoices;
            else
            if(key.equals("login-by"))
                arrayId = R.array.ip_hotspot_profile_login_by_multichoices;
            else
            if(key.equals("enc-algorithm"))
                arrayId = R.array.ip_ipsec_peer_enc_algorithm_multichoices;
            else
            if(key.equals("auth-algorithms"))
                arrayId = R.array.ip_ipsec_proposal_auth_algorithms_multichoices;
            else
            if(key.equals("enc-algorithms"))
                arrayId = R.array.ip_ipsec_proposal_enc_algorithms_multichoices;
            else
            if(key.equals("key-usage"))
                arrayId = R.array.certificate_key_usage_multichoices;
            else
            if(key.equals("policy"))
                arrayId = R.array.user_group_policy_multichoices;
            else
            if(key.equals("authentication-types"))
                arrayId = R.array.wireless_security_profiles_authentication_types_multichoices;
            else
            if(key.equals("unicast-ciphers"))
                arrayId = R.array.wireless_security_profiles_unicast_ciphers_multichoices;
            else
            if(key.equals("group-ciphers"))
                arrayId = R.array.wireless_security_profiles_group_ciphers_multichoices;
            else
            if(key.equals("auth"))
                arrayId = R.array.ppp_ovpn_server_auth_multichoices;
            else
            if(key.equals("cipher"))
                arrayId = R.array.ppp_ovpn_server_cipher_multichoices;
            else
            if(key.equals("pcq-classifier"))
                arrayId = R.array.queue_type_pcq_classifier_multichoices;
            else
            if(key.equals("security.eap-methods") || key.equals("eap-methods"))
                arrayId = R.array.capsman_security_eap_methods_multichoices;
            // arrayId stays 0 when no key matched, and then choices stays null and no checkboxes
            // are added.
            String choices[] = null;
            if(arrayId != 0)
                choices = StringArrays.filterByVersion(context.getResources().getStringArray(arrayId));

            if(choices != null)
            {
                // One checkbox is created per filtered choice, in array order, so the row grows by
                // choices.length children.
                int count = choices.length;
                for(int i = 0; i < count; i++)
                {
                    String choice = choices[i];
                    ThreeStateCheckBox c = new ThreeStateCheckBox(context);
                    c.setText(choice);
                    // When the adapter is not editable every box starts unchecked, and a non-null
                    // value then sets each box again below.
                    if(!editable)
                        c.setChecked(false);
                    // The value is split on commas and matched exactly: with "x,y", the box
                    // labelled "y" is checked; a space after a comma would stop a match.
                    if(value != null)
                        c.setChecked(Arrays.asList(value.split(",")).indexOf(choice) != -1);
                    ((LinearLayout)v).addView(c);
                    // The shared listener is attached after the box is added and checked, so
                    // building the row does not report changes.
                    c.setOnCheckedChangeListener(listener);
                }

            }
        } else
        if(viewType != typeMultiSpinner)
        {
            TextView t = (TextView)((ViewGroup)v).getChildAt(0);
            EditText e = (EditText)((ViewGroup)v).getChildAt(1);
            // The watcher is added after setText, so placing the stored value does not count as a
            // change.
            EditTextWatcher watcher = new EditTextWatcher(this, e, key);
            t.setText(key);
            e.setText(value);
            e.addTextChangedListener(watcher);
            // Only editable rows with no value show the default hint, and a focus listener
            // receives the EditText to manage that hint; a stored empty string shows no hint.
            if(editable && value == null)
            {
                e.setHint(R.string.dialog_edit_default_hint);
                e.setOnFocusChangeListener(new HintClearFocusListener(this, e));
            }
        }
        return v;
    }

    /**
     * Starts loading spinner choices from the device: query is the command string, prop names the
     * field to read from each result (always "name" here), and choices holds extra fixed entries
     * or null. elements are the row's controls and p its progress bar, both handed to the task
     * with the value to select and the listener to use.
     */
    private void startChoicesLoad(View elements[], ProgressBar p, String key, String value, AdapterView.OnItemSelectedListener listener, String query, String prop, String choices[])
    {
        // The new task replaces the one in loader, so building another queried row drops this
        // adapter's reference to the previous task.
        loader = new LoadSpinnerTask(this, elements, p, key, value, prop, listener, choices);
        // The command string is passed as the execute argument rather than to the constructor.
        loader.execute(query);
    }
}
