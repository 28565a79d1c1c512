/*
 * Answers the jTDS driver as a TDS database server on the loopback address. It handles login, SQL
 * batches and prepared-statement RPCs, and hands each statement to an in-memory H2 database seeded
 * from SQL scripts. Each client gets its own thread, H2 connection and prepared-handle table, and
 * all clients share the one database.
 */
package tdsstub;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the shop-floor SQL Server. It speaks the part of TDS 7.1 that jTDS 1.3.1 uses
 * for the app's calls (LOGIN7, SQL batches, and the sp_prepare, sp_execute and sp_executesql
 * RPCs of prepared statements) and hands every statement on to an in-memory H2 database in
 * MSSQLServer mode. It listens on 127.0.0.1 only. The schema is stubs/schema.sql; the shop's
 * rows come from the SQL files named when it starts.
 *
 * Start: TdsServer [--port 1433] [--database predator] [--user predator] [--password predator]
 * [--schema stubs/schema.sql] data.sql...
 */
public class TdsServer implements AutoCloseable {

    private static final int PACKET_SIZE = 4096;
    private static final byte[] COLLATION = {0x09, 0x04, (byte) 0xD0, 0x00, 0x34};
    private static final Pattern PARAM_MARKER = Pattern.compile("@P(\\d+)");
    private static final AtomicInteger DATABASES = new AtomicInteger();

    private final ServerSocket serverSocket;
    private final String database;
    private final String user;
    private final String password;
    private final String h2Url;
    /** keeps the in-memory database open while the server runs */
    private final Connection keeper;

    public TdsServer(int port, String database, String user, String password, String schema,
            List<String> dataFiles) throws IOException, SQLException {
        this.database = database;
        this.user = user;
        this.password = password;
        this.h2Url = "jdbc:h2:mem:tds" + DATABASES.incrementAndGet() + ";MODE=MSSQLServer";
        this.keeper = DriverManager.getConnection(h2Url);
        runScript(new String(Files.readAllBytes(Paths.get(schema)), StandardCharsets.UTF_8));
        for (String file : dataFiles) {
            runScript(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        }
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "tds-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static void main(String[] args) throws Exception {
        int port = 1433;
        String database = "predator", user = "predator", password = "predator", schema = "stubs/schema.sql";
        List<String> files = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[++i]); break;
                case "--database": database = args[++i]; break;
                case "--user": user = args[++i]; break;
                case "--password": password = args[++i]; break;
                case "--schema": schema = args[++i]; break;
                default: files.add(args[i]);
            }
        }
        TdsServer server = new TdsServer(port, database, user, password, schema, files);
        System.out.println("TDS stand-in listening on 127.0.0.1:" + server.getPort() + ", database " + database);
        Thread.currentThread().join();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Runs statements separated by semicolons at line ends. */
    public void runScript(String script) throws SQLException {
        try (Statement st = keeper.createStatement()) {
            for (String sql : script.split(";\\s*(\\r?\\n|$)")) {
                if (!sql.trim().isEmpty()) {
                    st.execute(sql);
                }
            }
        }
    }

    /** A connection to the database behind the server, for reading what the app wrote. */
    public Connection h2() throws SQLException {
        return DriverManager.getConnection(h2Url);
    }

    @Override
    public void close() throws IOException, SQLException {
        serverSocket.close();
        keeper.close();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                if (serverSocket.isClosed()) {
                    // a blocked accept can still hand over a client that connected after close()
                    socket.close();
                    return;
                }
                Thread t = new Thread(() -> serve(socket), "tds-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket; Connection h2 = DriverManager.getConnection(h2Url)) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            Session session = new Session(h2);
            while (true) {
                int[] type = new int[1];
                ByteBuffer message = readMessage(in, type);
                if (message == null) {
                    return;
                }
                Response response = new Response();
                boolean keepOpen = true;
                switch (type[0]) {
                    case 0x10: keepOpen = login(message, response); break;
                    case 0x01: session.batch(readUcs2(message, message.remaining() / 2), response); break;
                    case 0x03: session.rpc(message, response); break;
                    // Any other packet type, a cancel request among them, gets an error reply and
                    // the connection stays open, whereas a real server acts on the request.
                    default: response.error(50000, "Unsupported packet type " + type[0]); response.done(0xFD, 0x02, 0);
                }
                response.send(out);
                if (!keepOpen) {
                    return;
                }
            }
        } catch (IOException | SQLException e) {
            // the client went away
        }
    }

    /** Reads packets up to the one marked end of message; null at end of stream. */
    private static ByteBuffer readMessage(DataInputStream in, int[] type) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        while (true) {
            int packetType = in.read();
            if (packetType < 0) {
                return null;
            }
            int status = in.readUnsignedByte();
            int length = in.readUnsignedShort();
            in.skipBytes(4);
            byte[] body = new byte[length - 8];
            in.readFully(body);
            data.write(body);
            type[0] = packetType;
            if ((status & 0x01) != 0) {
                return ByteBuffer.wrap(data.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
            }
        }
    }

    private boolean login(ByteBuffer m, Response response) {
        String loginUser = loginField(m, 40);
        String loginPassword = loginField(m, 44);
        String loginDatabase = loginField(m, 68);
        if (!user.equals(loginUser) || !password.equals(loginPassword)) {
            response.error(18456, "Login failed for user '" + loginUser + "'.");
            response.done(0xFD, 0x02, 0);
            return false;
        }
        if (!loginDatabase.isEmpty() && !database.equalsIgnoreCase(loginDatabase)) {
            response.error(4060, "Cannot open database \"" + loginDatabase + "\" requested by the login.");
            response.done(0xFD, 0x02, 0);
            return false;
        }
        response.envChange(1, database, "master");
        // The client's requested packet size is ignored and 4096 is always announced, while a real
        // server uses the size the login asks for.
        response.envChange(4, String.valueOf(PACKET_SIZE), String.valueOf(PACKET_SIZE));
        ByteBuffer collation = response.token(0xE3, 10);
        collation.putShort((short) 8).put((byte) 7).put((byte) 5).put(COLLATION).put((byte) 0);
        String product = "Microsoft SQL Server";
        ByteBuffer ack = response.token(0xAD, 2 + 1 + 4 + 1 + product.length() * 2 + 4);
        ack.putShort((short) (1 + 4 + 1 + product.length() * 2 + 4));
        ack.put((byte) 1).put(new byte[] {0x07, 0x01, 0x00, 0x00});
        ack.put((byte) product.length()).put(product.getBytes(StandardCharsets.UTF_16LE));
        ack.put(new byte[] {8, 0, 0, 0});
        response.done(0xFD, 0, 0);
        return true;
    }

    /** A LOGIN7 string: offset and length in characters at pos; the password is obfuscated. */
    private static String loginField(ByteBuffer m, int pos) {
        int offset = m.getShort(pos) & 0xFFFF;
        int length = m.getShort(pos + 2) & 0xFFFF;
        byte[] bytes = new byte[length * 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = m.get(offset + i);
            if (pos == 44) {
                int b = (bytes[i] ^ 0xA5) & 0xFF;
                bytes[i] = (byte) ((b >> 4) | ((b & 0x0F) << 4));
            }
        }
        return new String(bytes, StandardCharsets.UTF_16LE);
    }

    private static String readUcs2(ByteBuffer m, int chars) {
        byte[] bytes = new byte[chars * 2];
        m.get(bytes);
        return new String(bytes, StandardCharsets.UTF_16LE);
    }

    /** One client's state: its H2 connection and its prepared statement handles. */
    private static final class Session {
        private final Connection h2;
        private final Map<Integer, String> prepared = new HashMap<>();
        private int nextHandle = 1;

        Session(Connection h2) {
            this.h2 = h2;
        }

        void batch(String sql, Response response) {
            String trimmed = sql.trim();
            if (trimmed.startsWith("SELECT @@MAX_PRECISION")) {
                response.columns(new String[] {""}, new int[] {Types.TINYINT});
                response.row(new Object[] {38});
                response.done(0xFD, 0x10, 1);
            } else if (trimmed.startsWith("EXEC sp_unprepare")) {
                // Acknowledged only: the handle stays in the prepared map and is never freed,
                // unlike a real server, which releases it.
                response.done(0xFD, 0, 0);
            } else {
                execute(trimmed, new ArrayList<>(), response, 0xFD);
            }
        }

        void rpc(ByteBuffer m, Response response) {
            int nameLength = m.getShort() & 0xFFFF;
            String proc = nameLength == 0xFFFF ? "#" + m.getShort() : readUcs2(m, nameLength);
            m.getShort(); // option flags
            List<Object> params = new ArrayList<>();
            while (m.hasRemaining()) {
                readUcs2(m, m.get() & 0xFF); // parameter name
                m.get(); // status
                params.add(readValue(m));
            }
            switch (proc) {
                case "#11": case "sp_prepare": {
                    int handle = nextHandle++;
                    prepared.put(handle, (String) params.get(2));
                    response.returnStatus();
                    ByteBuffer value = response.token(0xAC, 2 + 1 + 1 + 4 + 2 + 1 + 4);
                    value.putShort((short) 0).put((byte) 0).put((byte) 1).putInt(0);
                    value.put((byte) 0x26).put((byte) 4).put((byte) 4).putInt(handle);
                    response.done(0xFE, 0, 0);
                    break;
                }
                case "#12": case "sp_execute": {
                    String sql = prepared.get((Integer) params.get(0));
                    execute(sql, params.subList(1, params.size()), response, 0xFF);
                    response.returnStatus();
                    response.done(0xFE, 0, 0);
                    break;
                }
                case "#10": case "sp_executesql":
                    execute((String) params.get(0), params.subList(2, params.size()), response, 0xFF);
                    response.returnStatus();
                    response.done(0xFE, 0, 0);
                    break;
                default:
                    response.error(2812, "Could not find stored procedure '" + proc + "'.");
                    response.done(0xFE, 0x02, 0);
            }
        }

        /** Runs one statement on H2 with its @Pn markers bound from values. */
        private void execute(String sql, List<Object> values, Response response, int doneToken) {
            if (sql == null) {
                response.error(8179, "Could not find prepared statement.");
                response.done(doneToken, 0x02, 0);
                return;
            }
            List<Integer> order = new ArrayList<>();
            Matcher matcher = PARAM_MARKER.matcher(sql);
            while (matcher.find()) {
                order.add(Integer.parseInt(matcher.group(1)));
            }
            try (PreparedStatement st = h2.prepareStatement(matcher.replaceAll("?"))) {
                for (int i = 0; i < order.size(); i++) {
                    st.setObject(i + 1, values.get(order.get(i)));
                }
                if (st.execute()) {
                    try (ResultSet rs = st.getResultSet()) {
                        ResultSetMetaData md = rs.getMetaData();
                        String[] names = new String[md.getColumnCount()];
                        int[] types = new int[names.length];
                        for (int i = 0; i < names.length; i++) {
                            names[i] = md.getColumnLabel(i + 1);
                            types[i] = md.getColumnType(i + 1);
                        }
                        response.columns(names, types);
                        int rows = 0;
                        while (rs.next()) {
                            Object[] row = new Object[names.length];
                            for (int i = 0; i < names.length; i++) {
                                row[i] = rs.getObject(i + 1);
                            }
                            response.row(row);
                            rows++;
                        }
                        response.done(doneToken, 0x10, rows);
                    }
                } else {
                    response.done(doneToken, 0x10, st.getUpdateCount());
                }
            } catch (SQLException e) {
                response.error(50000, e.getMessage());
                // Any H2 failure is reported as number 50000 with H2's own message, not the error
                // number and text a real server would give for the same statement.
                response.done(doneToken, 0x02, 0);
            }
        }

        /** A parameter's TYPE_INFO and value, as jTDS writes them. */
        private static Object readValue(ByteBuffer m) {
            int type = m.get() & 0xFF;
            switch (type) {
                case 0x26: { // INTN
                    m.get();
                    int length = m.get() & 0xFF;
                    return length == 0 ? null : length == 8 ? (Object) m.getLong() : (Object) m.getInt();
                }
                case 0xE7: { // NVARCHAR
                    m.getShort();
                    m.position(m.position() + 5);
                    int length = m.getShort() & 0xFFFF;
                    return length == 0xFFFF ? null : readUcs2(m, length / 2);
                }
                default:
                    // Only INTN and NVARCHAR parameters are read. Any other type throws an
                    // exception that serve does not catch, so the client's thread ends and its
                    // socket closes, whereas a real server accepts the other TDS parameter types.
                    throw new IllegalArgumentException("Unsupported parameter type " + type);
            }
        }
    }

    /** The tokens of one response, sent as packets of type 4. */
    private static final class Response {
        private final List<ByteBuffer> buffers = new ArrayList<>();
        private int[] types;

        ByteBuffer token(int token, int length) {
            ByteBuffer b = ByteBuffer.allocate(1 + length).order(ByteOrder.LITTLE_ENDIAN);
            b.put((byte) token);
            buffers.add(b);
            return b;
        }

        void envChange(int type, String newValue, String oldValue) {
            ByteBuffer b = token(0xE3, 2 + 1 + 1 + newValue.length() * 2 + 1 + oldValue.length() * 2);
            b.putShort((short) (b.capacity() - 3)).put((byte) type);
            b.put((byte) newValue.length()).put(newValue.getBytes(StandardCharsets.UTF_16LE));
            b.put((byte) oldValue.length()).put(oldValue.getBytes(StandardCharsets.UTF_16LE));
        }

        void error(int number, String message) {
            String server = "stub";
            int length = 4 + 1 + 1 + 2 + message.length() * 2 + 1 + server.length() * 2 + 1 + 2;
            ByteBuffer b = token(0xAA, 2 + length);
            b.putShort((short) length).putInt(number).put((byte) 1).put((byte) 16);
            b.putShort((short) message.length()).put(message.getBytes(StandardCharsets.UTF_16LE));
            b.put((byte) server.length()).put(server.getBytes(StandardCharsets.UTF_16LE));
            b.put((byte) 0).putShort((short) 1);
        }

        /** DONE, DONEPROC or DONEINPROC; a DONEINPROC says that more follows. */
        void done(int token, int status, int count) {
            token(token, 8).putShort((short) (token == 0xFF ? status | 0x01 : status)).putShort((short) 0).putInt(count);
        }

        void returnStatus() {
            token(0x79, 4).putInt(0);
        }

        /** COLMETADATA: whole numbers as INTN, dates as DATETIMN, all else as NVARCHAR. */
        void columns(String[] names, int[] sqlTypes) {
            types = sqlTypes;
            ByteArrayOutputStream meta = new ByteArrayOutputStream();
            for (int i = 0; i < names.length; i++) {
                ByteBuffer b = ByteBuffer.allocate(4 + 8 + 1 + names[i].length() * 2).order(ByteOrder.LITTLE_ENDIAN);
                b.putShort((short) 0).putShort((short) 1);
                switch (kind(sqlTypes[i])) {
                    case 'i': b.put((byte) 0x26).put((byte) intLength(sqlTypes[i])); break;
                    case 'd': b.put((byte) 0x6F).put((byte) 8); break;
                    // Every column type other than the four integer types and TIMESTAMP is sent as
                    // NVARCHAR text, so decimal, bit and date columns reach the client as strings,
                    // unlike a real server, which sends each column's own type.
                    default: b.put((byte) 0xE7).putShort((short) 8000).put(COLLATION);
                }
                b.put((byte) names[i].length()).put(names[i].getBytes(StandardCharsets.UTF_16LE));
                meta.write(b.array(), 0, b.position());
            }
            ByteBuffer b = token(0x81, 2 + meta.size());
            b.putShort((short) names.length).put(meta.toByteArray());
        }

        void row(Object[] values) {
            ByteArrayOutputStream row = new ByteArrayOutputStream();
            ByteBuffer b = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = 0; i < values.length; i++) {
                b.clear();
                Object v = values[i];
                switch (kind(types[i])) {
                    case 'i':
                        int length = intLength(types[i]);
                        if (v == null) {
                            b.put((byte) 0);
                        } else if (length == 8) {
                            b.put((byte) 8).putLong(((Number) v).longValue());
                        } else if (length == 1) {
                            b.put((byte) 1).put(((Number) v).byteValue());
                        } else {
                            b.put((byte) 4).putInt(((Number) v).intValue());
                        }
                        row.write(b.array(), 0, b.position());
                        break;
                    case 'd':
                        if (v == null) {
                            b.put((byte) 0);
                        } else {
                            LocalDateTime t = ((Timestamp) v).toLocalDateTime();
                            long days = ChronoUnit.DAYS.between(LocalDate.of(1900, 1, 1), t.toLocalDate());
                            long millis = t.toLocalTime().toNanoOfDay() / 1_000_000;
                            b.put((byte) 8).putInt((int) days).putInt((int) Math.round(millis * 0.3));
                        }
                        row.write(b.array(), 0, b.position());
                        break;
                    default:
                        if (v == null) {
                            row.write(0xFF);
                            row.write(0xFF);
                        } else {
                            byte[] text = v.toString().getBytes(StandardCharsets.UTF_16LE);
                            row.write(text.length & 0xFF);
                            row.write(text.length >> 8);
                            row.write(text, 0, text.length);
                        }
                }
            }
            token(0xD1, row.size()).put(row.toByteArray());
        }

        private static char kind(int sqlType) {
            switch (sqlType) {
                case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT: return 'i';
                case Types.TIMESTAMP: return 'd';
                default: return 's';
            }
        }

        private static int intLength(int sqlType) {
            return sqlType == Types.BIGINT ? 8 : sqlType == Types.TINYINT ? 1 : 4;
        }

        void send(OutputStream out) throws IOException {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            for (ByteBuffer b : buffers) {
                data.write(b.array(), 0, b.capacity());
            }
            byte[] bytes = data.toByteArray();
            int offset = 0;
            int packetId = 1;
            do {
                int chunk = Math.min(PACKET_SIZE - 8, bytes.length - offset);
                boolean last = offset + chunk == bytes.length;
                out.write(new byte[] {4, (byte) (last ? 1 : 0), (byte) ((chunk + 8) >> 8), (byte) (chunk + 8), 0, 0,
                        (byte) packetId++, 0});
                out.write(bytes, offset, chunk);
                offset += chunk;
            } while (offset < bytes.length);
            out.flush();
        }
    }
}
