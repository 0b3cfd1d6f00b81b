// Stand-in for a RouterOS router (device), written for this project's tests and runs; it holds no router code.
// It speaks the API's sentence protocol as the mikrotik 3.0.7 client writes it, from menus seeded by router-data.txt.
// Run: java stubs/router/RouterStub.java <port> <user> <password> [data file]   (listens on 127.0.0.1 only)
// Tests: RouterStub r = new RouterStub(0, "admin", "pw").start(); ... r.port() ... r.stop();
package com.altanex.droidbox.stubs;

import java.io.*;
import java.lang.management.ManagementFactory;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.Duration;
import java.time.Instant;
import java.util.*;
import java.util.concurrent.*;

public class RouterStub {

    /** Interface types and the menus that serve /interface items of that type (as interface_type_commands maps them). */
    static final Map<String, String> TYPE_MENUS = new LinkedHashMap<>();
    static {
        String[] pairs = { "ether", "ethernet", "vlan", "vlan", "wlan", "wireless", "bridge", "bridge",
                "pppoe-out", "pppoe-client", "pptp-out", "pptp-client", "l2tp-out", "l2tp-client", "ovpn-out", "ovpn-client",
                "sstp-out", "sstp-client", "eoip", "eoip", "gre-tunnel", "gre", "vrrp", "vrrp", "bonding", "bonding" };
        for (int i = 0; i < pairs.length; i += 2) TYPE_MENUS.put(pairs[i], "/interface/" + pairs[i + 1]);
    }
    static final String LAST = "*FFFFFFFF";

    private final int wantedPort;
    private final String user, password;
    private final Map<String, List<Map<String, String>>> lists = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> records = new LinkedHashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    private final List<Listen> listens = new CopyOnWriteArrayList<>();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private ServerSocket server;

    /** A router on 127.0.0.1:port (0: any free port) that accepts user/password, seeded from router-data.txt. */
    public RouterStub(int port, String user, String password) throws IOException {
        this(port, user, password, null);
    }

    public RouterStub(int port, String user, String password, String dataFile) throws IOException {
        this.wantedPort = port;
        this.user = user;
        this.password = password;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(openData(dataFile), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                boolean single = line.startsWith("!");
                List<String> words = split(single ? line.substring(1) : line);
                Map<String, String> attrs = new LinkedHashMap<>();
                for (String w : words.subList(1, words.size())) put(attrs, w);
                if (single) records.put(words.get(0), attrs);
                else add(words.get(0), attrs);
            }
        }
    }

    /** The data: a path argument, the classpath resource, the file beside this source (single-file run), or ./stubs/router. */
    private static InputStream openData(String dataFile) throws IOException {
        if (dataFile != null) return new FileInputStream(dataFile);
        InputStream in = RouterStub.class.getResourceAsStream("/router-data.txt");
        if (in != null) return in;
        for (String part : System.getProperty("sun.java.command", "").split(" ")) {
            if (!part.endsWith("RouterStub.java")) continue;
            Path beside = Paths.get(part).resolveSibling("router-data.txt");
            if (Files.exists(beside)) return Files.newInputStream(beside);
        }
        return new FileInputStream("stubs/router/router-data.txt");
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("usage: java RouterStub.java <port> <user> <password> [data file]");
            System.exit(2);
        }
        RouterStub r = new RouterStub(Integer.parseInt(args[0]), args[1], args[2], args.length > 3 ? args[3] : null).start();
        System.out.println("RouterOS stand-in listening on 127.0.0.1:" + r.port() + " (Ctrl-C stops it)");
        new CountDownLatch(1).await();
    }

    public RouterStub start() throws IOException {
        server = new ServerSocket(wantedPort, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            try {
                while (true) {
                    Session s = new Session(server.accept());
                    sessions.add(s);
                    daemon(s, "RouterStub session");
                }
            } catch (IOException closed) {
                // stopped
            }
        }, "RouterStub accept");
        return this;
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Session s : sessions) s.close();
    }

    /**
     * The live items of a list menu, e.g. "/ip/address" (each holds its ".id"); lock on this stub while using it.
     * Changes made here are not announced to listens: change the router through an ApiConnection for live updates.
     */
    public synchronized List<Map<String, String>> items(String path) {
        return lists.computeIfAbsent(path, k -> new ArrayList<>());
    }

    /** The live single record of a menu, e.g. "/system/identity"; lock on this stub while using it. */
    public synchronized Map<String, String> record(String path) {
        return records.computeIfAbsent(path, k -> new LinkedHashMap<>());
    }

    // ---- commands ----

    private void handle(Session s, List<String> words) throws IOException {
        String cmd = words.get(0);
        String tag = words.stream().filter(w -> w.startsWith(".tag=")).map(w -> w.substring(5)).findFirst().orElse(null);
        Map<String, String> attrs = new LinkedHashMap<>();
        List<String> queries = new ArrayList<>();
        for (String w : words.subList(1, words.size())) {
            if (w.startsWith("?")) queries.add(w.substring(1));
            else if (w.startsWith("=")) put(attrs, w.substring(1));
        }
        String props = attrs.remove(".proplist");
        List<String> proplist = props == null ? null : Arrays.asList(props.split(","));
        if (cmd.equals("/login")) {
            // Only the name-and-password login is checked. Older RouterOS releases answer a /login
            // without a password with a challenge; here such a login gets a trap.
            s.loggedIn = user.equals(attrs.get("name")) && password.equals(attrs.get("password"));
            if (s.loggedIn) s.done(tag, null);
            else s.trap(tag, "cannot log in");
            return;
        }
        if (!s.loggedIn) {
            s.trap(tag, "not logged in");
            return;
        }
        if (cmd.equals("/cancel")) {
            s.cancel(attrs.get("tag"));
            s.done(tag, null);
            return;
        }
        if (cmd.equals("/system/resource/monitor")) {
            s.stream(tag, () -> monitor(s, tag));
            return;
        }
        if (cmd.equals("/ping")) {
            String host = attrs.getOrDefault("address", "");
            if (!host.equals("127.0.0.1") && !host.equals("localhost")) {
                s.trap(tag, "this router stand-in pings 127.0.0.1 only");
                return;
            }
            try {
                int count = Integer.parseInt(attrs.getOrDefault("count", "0"));
                long interval = Math.max(10, millis(attrs.getOrDefault("interval", "1")));
                s.stream(tag, () -> ping(s, tag, count, interval));
            } catch (NumberFormatException e) {
                s.trap(tag, "invalid value for count or interval");
            }
            return;
        }
        int slash = Math.max(0, cmd.lastIndexOf('/'));
        String path = cmd.substring(0, slash), verb = cmd.substring(slash + 1);
        String type = typeOf(path), base = type == null ? path : "/interface";
        String error = null;
        synchronized (this) {
            switch (verb) {
                case "print": case "getall":
                    for (Map<String, String> row : rows(base, type)) if (matches(queries, row)) s.send("!re", tag, project(row, proplist));
                    break;
                case "listen":
                    Listen l = new Listen(s, tag, base, type, proplist, queries);
                    s.jobs.put(tag, l);
                    listens.add(l);
                    return; // answered when cancelled
                case "add":
                    if (records.containsKey(base)) error = "no such command";
                    else {
                        Map<String, String> item = add(path, attrs);
                        changed(base, item, false);
                        s.done(tag, item.get(".id"));
                        return;
                    }
                    break;
                case "set": case "unset":
                    error = change(base, type, verb.equals("unset"), attrs);
                    break;
                case "remove":
                    error = remove(base, type, attrs.get(".id"));
                    break;
                case "move":
                    error = move(base, type, attrs.get(".id"), attrs.get("destination"));
                    break;
                // Unlike on a router, reboot, flush or reset-counters here change no data and drop
                // no session; they only get !done.
                default: // enable, reset-counters, flush, provision, reboot, save, wol, ...: accepted, nothing to do here
            }
        }
        if (error == null) s.done(tag, null);
        else s.trap(tag, error);
    }

    /** A menu's rows as print shows them: each item with its .nextid; only the given type's items for a type menu. */
    private List<Map<String, String>> rows(String base, String type) {
        List<Map<String, String>> rows = new ArrayList<>();
        if (records.containsKey(base)) {
            rows.add(new LinkedHashMap<>(records.get(base)));
            return rows;
        }
        List<Map<String, String>> view = view(base, type);
        for (int i = 0; i < view.size(); i++) {
            Map<String, String> row = new LinkedHashMap<>(view.get(i));
            row.put(".nextid", i + 1 < view.size() ? view.get(i + 1).get(".id") : LAST);
            rows.add(row);
        }
        return rows;
    }

    private List<Map<String, String>> view(String base, String type) {
        List<Map<String, String>> view = new ArrayList<>();
        for (Map<String, String> item : lists.getOrDefault(base, Collections.emptyList()))
            if (type == null || type.equals(item.get("type"))) view.add(item);
        return view;
    }

    /** Puts "name=value" (or a bare "name", an empty value) into attrs. */
    private static void put(Map<String, String> attrs, String w) {
        int eq = w.indexOf('=');
        attrs.put(eq < 0 ? w : w.substring(0, eq), eq < 0 ? "" : w.substring(eq + 1));
    }

    /** The interface type a type menu (e.g. /interface/vlan) serves, else null. */
    private static String typeOf(String path) {
        for (Map.Entry<String, String> e : TYPE_MENUS.entrySet()) if (e.getValue().equals(path)) return e.getKey();
        return null;
    }

    /** Adds an item at the end (or before place-before); a type menu's item goes to /interface with its type. */
    private Map<String, String> add(String path, Map<String, String> attrs) {
        String type = typeOf(path);
        if (type != null) {
            path = "/interface";
            attrs.put("type", type);
        }
        int id = lastIds.merge(path, 1, Integer::sum);
        Map<String, String> item = new LinkedHashMap<>();
        item.put(".id", "*" + Integer.toHexString(id).toUpperCase());
        String before = attrs.remove("place-before");
        item.putAll(attrs);
        item.putIfAbsent("disabled", "false");
        List<Map<String, String>> list = items(path);
        int at = indexOf(list, before);
        list.add(at < 0 ? list.size() : at, item);
        return item;
    }

    /** set / unset on the items named by .id (comma list), or on the single record when there is no .id. */
    private String change(String base, String type, boolean unset, Map<String, String> attrs) {
        String ids = attrs.remove(".id");
        List<Map<String, String>> targets = new ArrayList<>();
        if (ids == null) {
            if (lists.containsKey(base)) return "no such item";
            targets.add(record(base));
        } else {
            for (String id : ids.split(",")) {
                Map<String, String> item = find(base, type, id);
                if (item == null) return "no such item";
                targets.add(item);
            }
        }
        for (Map<String, String> item : targets) {
            if (unset) item.keySet().removeAll(Arrays.asList(attrs.getOrDefault("value-name", "").split(",")));
            else item.putAll(attrs);
            changed(base, item, false);
        }
        return null;
    }

    private String remove(String base, String type, String ids) {
        if (ids == null) return "no such item";
        for (String id : ids.split(",")) {
            Map<String, String> item = find(base, type, id);
            if (item == null) return "no such item";
            lists.get(base).remove(item);
            changed(base, item, true);
        }
        return null;
    }

    /** Moves the items before destination, or to the end without one. */
    private String move(String base, String type, String ids, String destination) {
        if (ids == null) return "no such item";
        List<Map<String, String>> list = lists.get(base), moved = new ArrayList<>();
        for (String id : ids.split(",")) {
            Map<String, String> item = find(base, type, id);
            if (item == null || (destination != null && find(base, type, destination) == null)) return "no such item";
            moved.add(item);
        }
        list.removeAll(moved);
        int at = indexOf(list, destination);
        list.addAll(at < 0 ? list.size() : at, moved);
        for (Map<String, String> item : moved) changed(base, item, false);
        return null;
    }

    private Map<String, String> find(String base, String type, String id) {
        for (Map<String, String> item : view(base, type)) if (item.get(".id").equals(id)) return item;
        return null;
    }

    private static int indexOf(List<Map<String, String>> list, String id) {
        for (int i = 0; i < list.size(); i++) if (list.get(i).get(".id").equals(id)) return i;
        return -1;
    }

    /** Tells each listen on the menu about a changed (or removed) item, with its .nextid in that listen's view. */
    private void changed(String base, Map<String, String> item, boolean dead) {
        for (Listen l : listens) {
            if (!l.base().equals(base) || (l.type() != null && !l.type().equals(item.get("type")))) continue;
            Map<String, String> row = new LinkedHashMap<>();
            if (dead) {
                row.put(".id", item.get(".id"));
                row.put(".dead", "true");
            } else {
                for (Map<String, String> r : rows(base, l.type())) if (Objects.equals(r.get(".id"), item.get(".id"))) row = r;
                if (!matches(l.queries(), row)) continue;
                row = project(row, l.proplist());
            }
            try {
                l.session().sendIfRunning(l.tag(), row);
            } catch (IOException gone) {
                l.session().close();
            }
        }
    }

    /** The row's properties named in .proplist (all but .nextid without one). */
    private static Map<String, String> project(Map<String, String> row, List<String> proplist) {
        Map<String, String> out = new LinkedHashMap<>();
        if (proplist == null) {
            out.putAll(row);
            out.remove(".nextid");
        } else for (String p : proplist) if (row.containsKey(p)) out.put(p, row.get(p));
        return out;
    }

    /** Evaluates the API's query words (?name=value, ?name, ?-name, ?<name=v, ?>name=v, ?#&|!) as a stack; all must hold. */
    static boolean matches(List<String> queries, Map<String, String> row) {
        Deque<Boolean> stack = new ArrayDeque<>();
        for (String q : queries) {
            if (q.startsWith("#")) {
                for (char op : q.substring(1).toCharArray()) {
                    boolean a = pop(stack);
                    // Only !, & and | take effect: RouterOS's "." pushes a copy of the top value,
                    // while here it pops that value and pushes nothing.
                    if (op == '!') stack.push(!a);
                    else if (op == '&') stack.push(pop(stack) & a);
                    else if (op == '|') stack.push(pop(stack) | a);
                }
                continue;
            }
            char first = q.isEmpty() ? ' ' : q.charAt(0);
            if (first == '-') {
                stack.push(!row.containsKey(q.substring(1)));
                continue;
            }
            String w = (first == '<' || first == '>') ? q.substring(1) : q;
            int eq = w.indexOf('=');
            String name = eq < 0 ? w : w.substring(0, eq), value = row.get(name);
            if (eq < 0) stack.push(value != null);
            else if (first == '<' || first == '>') stack.push(value != null && compare(value, w.substring(eq + 1)) * (first == '<' ? -1 : 1) > 0);
            else stack.push(w.substring(eq + 1).equals(value));
        }
        return !stack.contains(false);
    }

    private static boolean pop(Deque<Boolean> stack) {
        return stack.isEmpty() || stack.pop();
    }

    private static int compare(String a, String b) {
        try {
            return Long.compare(Long.parseLong(a), Long.parseLong(b));
        } catch (NumberFormatException text) {
            return a.compareTo(b);
        }
    }

    // ---- streaming commands ----

    /** cpu-used (%) and free-memory (KiB) of this machine, once a second until cancelled. */
    private void monitor(Session s, String tag) throws Exception {
        com.sun.management.OperatingSystemMXBean os = (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        while (true) {
            Map<String, String> row = new LinkedHashMap<>();
            // A router reports its own load and memory; these figures are of the machine running
            // the stub, read from the JVM's operating-system bean.
            row.put("cpu-used", String.valueOf(Math.max(0, Math.round(os.getCpuLoad() * 100))));
            row.put("free-memory", String.valueOf(os.getFreeMemorySize() / 1024));
            if (!s.sendIfRunning(tag, row)) return;
            Thread.sleep(1000);
        }
    }

    /** One reply per count (endless without count), each timing a TCP connect to this stand-in's own port on 127.0.0.1. */
    private void ping(Session s, String tag, int count, long interval) throws Exception {
        long min = Long.MAX_VALUE, max = 0, sum = 0;
        int received = 0;
        for (int seq = 0; count == 0 || seq < count; seq++) {
            if (seq > 0) Thread.sleep(interval);
            Map<String, String> row = new LinkedHashMap<>();
            row.put("seq", String.valueOf(seq));
            row.put("host", "127.0.0.1");
            Instant t0 = Instant.now(); // not System.nanoTime(): Robolectric replaces that with its paused clock
            try (Socket probe = new Socket()) {
                probe.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port()), 1000);
                long rtt = Math.max(1, Duration.between(t0, Instant.now()).toNanos() / 1000);
                received++;
                sum += rtt;
                min = Math.min(min, rtt);
                max = Math.max(max, rtt);
                // size and ttl are always 56 and 64; a size argument to the command is ignored,
                // unlike on a router.
                row.put("size", "56");
                row.put("ttl", "64");
                row.put("time", rtt(rtt));
            } catch (IOException lost) {
                row.put("status", "timeout");
            }
            row.put("sent", String.valueOf(seq + 1));
            row.put("received", String.valueOf(received));
            row.put("packet-loss", String.valueOf((seq + 1 - received) * 100 / (seq + 1)));
            if (received > 0) {
                row.put("min-rtt", rtt(min));
                row.put("avg-rtt", rtt(sum / received));
                row.put("max-rtt", rtt(max));
            }
            if (!s.sendIfRunning(tag, row)) return;
        }
        s.finish(tag);
    }

    private static String rtt(long micros) {
        return micros < 1000 ? micros + "us" : micros / 1000 + "ms";
    }

    /** An interval as the ping command takes it: "1" or "1s" (seconds), "500ms", or "00:00:01". */
    private static long millis(String v) {
        if (v.endsWith("ms")) return Long.parseLong(v.substring(0, v.length() - 2));
        if (v.contains(":")) {
            long s = 0;
            for (String part : v.split(":")) s = s * 60 + Long.parseLong(part);
            return s * 1000;
        }
        return (long) (Double.parseDouble(v.replace("s", "")) * 1000);
    }

    // ---- plumbing ----

    interface Job {
        void run() throws Exception;
    }

    private record Listen(Session session, String tag, String base, String type, List<String> proplist, List<String> queries) {
    }

    /** One API connection: reads sentences, answers them; its running listens and streams are its jobs, by tag. */
    private final class Session implements Runnable {
        final Socket socket;
        final DataInputStream in;
        final OutputStream out;
        final Map<String, Object> jobs = new ConcurrentHashMap<>();
        volatile boolean loggedIn;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            out = new BufferedOutputStream(socket.getOutputStream());
        }

        @Override
        public void run() {
            try {
                while (true) {
                    List<String> words = new ArrayList<>();
                    for (int len; (len = readLength()) > 0; ) {
                        byte[] b = new byte[len];
                        in.readFully(b);
                        words.add(new String(b, StandardCharsets.UTF_8));
                    }
                    if (!words.isEmpty()) handle(this, words);
                }
            } catch (IOException gone) {
                // the client closed the connection
            } finally {
                close();
            }
        }

        private int readLength() throws IOException {
            int b = in.readUnsignedByte();
            if ((b & 0x80) == 0) return b;
            if ((b & 0xC0) == 0x80) return (b & 0x3F) << 8 | in.readUnsignedByte();
            if ((b & 0xE0) == 0xC0) return (b & 0x1F) << 16 | in.readUnsignedShort();
            if ((b & 0xF0) == 0xE0) return (b & 0x0F) << 24 | in.readUnsignedByte() << 16 | in.readUnsignedShort();
            return in.readInt();
        }

        synchronized void send(String reply, String tag, Map<String, String> attrs) throws IOException {
            word(reply);
            for (Map.Entry<String, String> e : attrs.entrySet()) word("=" + e.getKey() + "=" + e.getValue());
            if (tag != null) word(".tag=" + tag);
            out.write(0);
            out.flush();
        }

        private void word(String w) throws IOException {
            byte[] b = w.getBytes(StandardCharsets.UTF_8);
            int n = b.length;
            if (n < 0x80) out.write(n);
            else if (n < 0x4000) out.write(new byte[] { (byte) (n >> 8 | 0x80), (byte) n });
            else if (n < 0x200000) out.write(new byte[] { (byte) (n >> 16 | 0xC0), (byte) (n >> 8), (byte) n });
            else if (n < 0x10000000) out.write(new byte[] { (byte) (n >> 24 | 0xE0), (byte) (n >> 16), (byte) (n >> 8), (byte) n });
            else out.write(new byte[] { (byte) 0xF0, (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n });
            out.write(b);
        }

        void done(String tag, String ret) throws IOException {
            send("!done", tag, ret == null ? Collections.emptyMap() : Collections.singletonMap("ret", ret));
        }

        /** A trap, then the !done that ends the command. */
        synchronized void trap(String tag, String message) throws IOException {
            Map<String, String> attrs = new LinkedHashMap<>();
            if (message.equals("interrupted")) attrs.put("category", "2");
            attrs.put("message", message);
            send("!trap", tag, attrs);
            done(tag, null);
        }

        /** Runs a streaming command on its own thread until it ends or is cancelled. */
        void stream(String tag, Job job) {
            Thread t = new Thread(() -> {
                try {
                    job.run();
                } catch (InterruptedException cancelled) {
                    // cancel already answered
                } catch (Exception e) {
                    close();
                }
            }, "RouterStub " + tag);
            t.setDaemon(true);
            jobs.put(tag, t);
            t.start();
        }

        /** Sends a reply of a running job; false once the job was cancelled. */
        synchronized boolean sendIfRunning(String tag, Map<String, String> row) throws IOException {
            if (!jobs.containsKey(tag)) return false;
            send("!re", tag, row);
            return true;
        }

        synchronized void finish(String tag) throws IOException {
            if (jobs.remove(tag) != null) done(tag, null);
        }

        synchronized void cancel(String tag) throws IOException {
            Object job = tag == null ? null : jobs.remove(tag);
            if (job == null) return;
            if (job instanceof Thread) ((Thread) job).interrupt();
            else listens.remove(job);
            trap(tag, "interrupted");
        }

        void close() {
            for (Object job : jobs.values()) {
                if (job instanceof Thread) ((Thread) job).interrupt();
                else listens.remove(job);
            }
            jobs.clear();
            sessions.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    /** Splits a data line at spaces outside double quotes (\" inside quotes is a quote). */
    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder w = new StringBuilder();
        boolean quoted = false, any = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') {
                quoted = !quoted;
                any = true;
            } else if (c == '\\' && quoted && i + 1 < line.length()) w.append(line.charAt(++i));
            else if (c == ' ' && !quoted) {
                if (w.length() > 0 || any) words.add(w.toString());
                w.setLength(0);
                any = false;
            } else w.append(c);
        }
        if (w.length() > 0 || any) words.add(w.toString());
        return words;
    }
}
