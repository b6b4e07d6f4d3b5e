// Stand-in for the app's backend servers (every *.example host in the code) and the public NTP
// servers TimeManager asks: one small JDK HTTP(S) server plus an SNTP answer on a free loopback
// address of this machine. The app reaches it through settings only: the JVM setting
// -Djdk.net.hosts.file=<target>/backend/hosts names the hosts file start() writes (every host ->
// the chosen 127.0.0.x), and start() sets javax.net.ssl.trustStore to the self-signed certificate
// the servers present. Answers are computed by Api from the request and the server's own state.
package backend;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Control surface (JDK types only, so tests in any class loader can call it by reflection, see
 * src/test/java/backend/BackendRule.kt): start, stop, reset, and the Api setters below.
 */
public final class Backend {

    /** Hosts served over HTTPS (443) and HTTP (80): the app's placeholders, without host prefix. */
    static final List<String> WEB_HOSTS = Arrays.asList(
            "core.backend.example", "account.backend.example", "main.portal.example", "ad.promo.example",
            "switch.dynconfig.example", "staging-switch.dynconfig.example", "support.portal.example",
            "staging-support.portal.example", "api.company-gamma.example", "qfo-rebate-provider.company-delta.example",
            "m.company-alpha.example", "advertise-api.company-alpha.example", "front-h5-log.company-alpha.example",
            "test-h5-log.company-alpha.example", "message-center-statis.company-beta.example",
            "app-dcs.company-beta.example", "test-app-dcs.int.company-beta.example",
            "app-links-service.company-beta.example", "app-links-service.int.company-beta.example",
            "track.example", "cdn.example", "cdn.media.example", "m.pages.example", "m.vendor-site.example",
            "m.company.example", "plugins-cdn.example", "h5-promo.acme-lens.example", "app-link.example");

    /** TimeManager's NTP servers, answered on UDP 123. */
    static final List<String> NTP_HOSTS = Arrays.asList(
            "ntp1.aliyun.com", "ntp2.aliyun.com", "ntp3.aliyun.com", "ntp4.aliyun.com", "ntp5.aliyun.com",
            "ntp6.aliyun.com", "ntp7.aliyun.com", "cn.pool.ntp.org", "time.nist.gov", "dns1.synet.edu.cn",
            "news.neu.edu.cn", "dns.sjtu.edu.cn", "dns2.synet.edu.cn", "ntp.glnet.edu.cn", "s2g.time.edu.cn",
            "ntp.gwadar.cn");

    private static final String STORE_PASSWORD = "backend";
    private static String address;
    private static HttpsServer https;
    private static HttpServer http;
    private static DatagramSocket ntp;
    private static volatile long ntpOffset;

    private Backend() {
    }

    /** Runs the server until the process ends and prints the settings an app JVM needs. */
    public static void main(String[] args) throws Exception {
        String at = start();
        System.out.println("backend on " + at + "; app JVM settings: -Djdk.net.hosts.file=" + hostsFile().getAbsolutePath()
                + " -Djavax.net.ssl.trustStore=" + keyStoreFile().getAbsolutePath() + " -Djavax.net.ssl.trustStorePassword="
                + STORE_PASSWORD + " -Djavax.net.ssl.trustStoreType=PKCS12");
        Thread.currentThread().join();
    }

    /** Starts the servers once per JVM (later calls return the same address). */
    public static synchronized String start() throws Exception {
        if (address != null) {
            return address;
        }
        File store = keyStoreFile();
        if (!store.exists()) {
            createKeyStore(store);
        }
        SSLContext tls = SSLContext.getInstance("TLS");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, STORE_PASSWORD.toCharArray());
        tls.init(keys.getKeyManagers(), null, null);

        List<Integer> candidates = new ArrayList<>();
        for (int i = 2; i < 255; i++) {
            candidates.add(i);
        }
        Collections.shuffle(candidates);
        for (int last : candidates) {
            String ip = "127.0.0." + last;
            try {
                bind(InetAddress.getByAddress(new byte[]{127, 0, 0, (byte) last}), tls);
                address = ip;
                break;
            } catch (IOException busy) {
                stop();
            }
        }
        if (address == null) {
            throw new IOException("No free loopback address for the backend");
        }
        writeHostsFile(address);
        System.setProperty("javax.net.ssl.trustStore", store.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        Runtime.getRuntime().addShutdownHook(new Thread(Backend::stop));
        return address;
    }

    /**
     * Stops the servers and removes the hosts file, so later lookups of the hosts fail; a file that
     * another backend has rewritten since names that one and stays.
     */
    public static synchronized void stop() {
        if (https != null) {
            https.stop(0);
            https = null;
        }
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (ntp != null) {
            ntp.close();
            ntp = null;
        }
        if (address != null) {
            File hosts = hostsFile();
            try {
                if (new String(Files.readAllBytes(hosts.toPath()), StandardCharsets.UTF_8).contains(address + " ")) {
                    hosts.delete();
                }
            } catch (IOException gone) {
                // nothing to remove
            }
            address = null;
        }
    }

    /** Forgets all state (users, codes, orders, settings) and clears faults. */
    public static void reset() {
        Api.reset();
        ntpOffset = 0;
    }

    /** Milliseconds the NTP answer is ahead of this machine's clock. */
    public static void setNtpOffset(long millis) {
        ntpOffset = millis;
    }

    private static void bind(InetAddress ip, SSLContext tls) throws IOException {
        Api api = new Api();
        https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", api);
        https.setExecutor(Executors.newCachedThreadPool(Backend::daemon));
        http = HttpServer.create(new InetSocketAddress(ip, 80), 0);
        http.createContext("/", api);
        http.setExecutor(Executors.newCachedThreadPool(Backend::daemon));
        ntp = new DatagramSocket(new InetSocketAddress(ip, 123));
        DatagramSocket socket = ntp;
        daemon(() -> answerNtp(socket)).start();
        https.start();
        http.start();
    }

    private static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "backend");
        thread.setDaemon(true);
        return thread;
    }

    /** SNTP (RFC 4330) server side: echoes the client's transmit time, stamps receive and transmit. */
    private static void answerNtp(DatagramSocket socket) {
        byte[] buffer = new byte[48];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                long received = System.currentTimeMillis() + ntpOffset;
                if (packet.getLength() < 48) {
                    continue;
                }
                int version = (buffer[0] >> 3) & 0x7;
                System.arraycopy(buffer, 40, buffer, 24, 8);
                buffer[0] = (byte) ((version << 3) | 4);
                buffer[1] = 2;
                buffer[3] = (byte) -20;
                writeTime(buffer, 16, received);
                writeTime(buffer, 32, received);
                writeTime(buffer, 40, System.currentTimeMillis() + ntpOffset);
                socket.send(new DatagramPacket(buffer, 48, packet.getSocketAddress()));
            } catch (IOException e) {
                if (socket.isClosed()) {
                    return;
                }
            }
        }
    }

    private static void writeTime(byte[] buffer, int offset, long millis) {
        long seconds = millis / 1000 + 2208988800L;
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            buffer[offset + i] = (byte) (seconds >> (24 - 8 * i));
            buffer[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }

    static File dir() {
        File dir = new File(System.getProperty("backend.dir", "target/backend"));
        dir.mkdirs();
        return dir;
    }

    static File hostsFile() {
        String setting = System.getProperty("jdk.net.hosts.file");
        return setting != null ? new File(setting) : new File(dir(), "hosts");
    }

    /** One certificate for every HTTPS host; its name changes when the host list does. */
    static File keyStoreFile() {
        return new File(dir(), "backend-" + Integer.toHexString(WEB_HOSTS.hashCode()) + ".p12");
    }

    private static void writeHostsFile(String ip) throws IOException {
        StringBuilder hosts = new StringBuilder("127.0.0.1 localhost\n");
        for (String host : WEB_HOSTS) {
            hosts.append(ip).append(' ').append(host).append('\n');
        }
        for (String host : NTP_HOSTS) {
            hosts.append(ip).append(' ').append(host).append('\n');
        }
        File file = hostsFile();
        file.getAbsoluteFile().getParentFile().mkdirs();
        File temp = new File(file.getAbsolutePath() + ".tmp");
        Files.write(temp.toPath(), hosts.toString().getBytes(StandardCharsets.UTF_8));
        if (!temp.renameTo(file)) {
            throw new IOException("Cannot write " + file);
        }
    }

    /** keytool makes a self-signed certificate naming each host and, for prefixed hosts, *.parent. */
    private static void createKeyStore(File store) throws IOException, InterruptedException {
        Set<String> names = new LinkedHashSet<>();
        for (String host : WEB_HOSTS) {
            names.add("dns:" + host);
            String parent = host.substring(host.indexOf('.') + 1);
            if (parent.indexOf('.') > 0) {
                names.add("dns:*." + parent);
            }
        }
        File temp = new File(store.getAbsolutePath() + "." + ProcessHandle.current().pid());
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "backend", "-keyalg", "EC", "-groupname", "secp256r1", "-sigalg", "SHA256withECDSA",
                "-dname", "CN=backend stand-in", "-validity", "3650", "-ext", "SAN=" + String.join(",", names),
                "-keystore", temp.getAbsolutePath(), "-storetype", "PKCS12", "-storepass", STORE_PASSWORD)
                .redirectErrorStream(true).start();
        byte[] output = keytool.getInputStream().readAllBytes();
        if (!keytool.waitFor(60, TimeUnit.SECONDS) || keytool.exitValue() != 0 || !temp.renameTo(store)) {
            throw new IOException("keytool failed: " + new String(output, StandardCharsets.UTF_8));
        }
    }
}
