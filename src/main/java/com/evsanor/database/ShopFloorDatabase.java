/*
 * Reads and writes shop-floor data in a SQL Server database through the jTDS JDBC driver, as an
 * implementation of Repository. Every public operation opens its own connection through
 * createConnection, which builds a jTDS URL from the server string and waits at most two seconds
 * for openConnectionWithTimeout to hand back a connection. Nothing is pooled or kept between
 * calls; the only shared state is the four connection settings fixed in the constructor. Read
 * methods run a fixed prepared query, map each row to a data object and close the result set,
 * statement and connection in finally blocks. A connection failure surfaces as PredatorException,
 * while an SQLException during a read is printed and yields an empty, partial or null result; save
 * rethrows it instead.
 */
package com.evsanor.database;

import android.util.Log;

import com.evsanor.PredatorException;
import com.evsanor.data.CustomItem;
import com.evsanor.data.DataException;
import com.evsanor.data.DowntimeCode;
import com.evsanor.data.Job;
import com.evsanor.data.Lookup;
import com.evsanor.data.Machine;
import com.evsanor.data.MachineDetails;
import com.evsanor.data.Operation;
import com.evsanor.data.Part;
import com.evsanor.data.ScrapCode;
import com.evsanor.data.User;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import lombok.SneakyThrows;

public class ShopFloorDatabase implements Repository {

    /**
     * Tag for every Android log line written here, taken from the class's simple name.
     */
    private static final String logTag = ShopFloorDatabase.class.getSimpleName();

    /**
     * Either a bare host, "host:port" or "host\instance"; createConnection picks the URL shape
     * from which separator appears.
     */
    private String server;
    private String database;
    private String user;
    private String password;

    /**
     * Only stores the settings; no connection is attempted until a repository method runs.
     */
    public ShopFloorDatabase(String server, String database, String user, String password) {
        this.server = server;
        this.database = database;
        this.user = user;
        this.password = password;
    }

    /**
     * Runs the connect on a fresh single-thread executor so the caller waits at most timeout
     * seconds, not for as long as the driver might block. The same timeout value goes to the task
     * and to Future.get. Any failure is rethrown as PredatorException.
     */
    private Connection openConnectionWithTimeout(String url, String user, String password, int timeout) throws PredatorException {
        ExecutorService service = Executors.newSingleThreadExecutor();
        Future future = service.submit(new ConnectionTask(url, user, password, timeout));
        try {
            // Future.get blocks for up to timeout seconds. It throws TimeoutException if the task
            // is still running, or ExecutionException wrapping whatever the task threw.
            return (Connection) future.get(timeout, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            Log.d(logTag, String.format("db connection to %s timed out.", url));
            throw new PredatorException(e);
        } catch (Exception e) {
            Log.i(logTag, "Could not connect to database outside. Exception: " + e.getMessage());
            throw new PredatorException(e);
        } finally {
            // Runs on success too. On a timeout, cancel(true) interrupts the still-running
            // connect, and shutdownNow stops the executor's thread so each call leaves no worker
            // behind.
            future.cancel(true);
            service.shutdownNow();
        }
    }

    /**
     * Lets the checked PredatorException escape without a throws clause, so callers get it
     * unchecked at runtime.
     */
    @SneakyThrows
    private Connection createConnection() {
        String url = "";
        // Load the jTDS driver
        try {
            // Loading the jTDS driver class registers it with DriverManager before any URL is
            // used. A missing driver lands in the generic catch below and is wrapped.
            Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
            // The colon is checked before the backslash, so "host\inst:1433" takes this branch and
            // splits into "host\inst" and "1433". Only the first two pieces of either split are
            // used. A server with neither character takes the driver's default port, 1433.
            if (server.contains(":")) {
                //jdbc:jtds:sqlserver://server_name:port/database_name
                String[] serverParts = server.split(":");
                url = String.format("jdbc:jtds:sqlserver://%s:%s/%s",
                        serverParts[0], serverParts[1], database);
            } else if (server.contains("\\")) {
                //jdbc:jtds:sqlserver://server_name/database_name;instance=<instancename>;
                String[] serverParts = server.split("\\\\");
                url = String.format("jdbc:jtds:sqlserver://%s/%s;instance=%s",
                        serverParts[0], database, serverParts[1]);
            } else {
                url = String.format("jdbc:jtds:sqlserver://%s/%s", server, database);
            }

            Log.d(logTag, "db connection url=" + url);
            // Gives the connect two seconds. After that, the caller gets a PredatorException
            // instead of a connection.
            return openConnectionWithTimeout(url, user, password, 2);
        } catch (PredatorException pe) {
            throw pe;
        } catch (Exception se) {
            throw new PredatorException(se);
        }
    }

    /**
     * Delegates to queryMachineStatus, so a missing machine or an SQL error yields null.
     */
    @Override
    public MachineDetails getMachineDetails(int machineId) {
        return queryMachineStatus(machineId);
    }

    /**
     * Lists downtime codes of the requested type together with those of type code 2, sorted by
     * code number. The machine id does not enter the query. A connection failure propagates; an
     * SQL error returns whatever was read so far.
     */
    @Override
    public List getDowntimeCodes(int machineId, int downtimeType) {
        // Opened before the try, so a PredatorException from createConnection leaves the method
        // before any cleanup is needed.
        Connection conn = createConnection();
        ResultSet rs = null;
        List dcList = new ArrayList();
        PreparedStatement statement=null;

        try {
            statement = conn.prepareStatement(
                    "SELECT DOWNTIME_CODE_ID, DOWNTIME_CODE_NUMBER, DOWNTIME_CODE_NAME, DOWNTIME_TYPE_CODE " +
                            "from T_SFC_DOWNTIME_CODE " +
                            "where DOWNTIME_TYPE_CODE = ? or DOWNTIME_TYPE_CODE = ? " +
                            "ORDER BY DOWNTIME_CODE_NUMBER ASC"
            );

            // The first placeholder is fixed at 2. For example, downtimeType 0 returns codes of
            // type 0 and type 2, and downtimeType 2 matches only type 2, since both placeholders
            // are equal.
            statement.setInt(1, 2);
            statement.setInt(2, downtimeType);

            rs = statement.executeQuery();

            Log.d(logTag, "rs = " + rs.toString());
            while (rs.next()) {
                DowntimeCode dc = new DowntimeCode(rs.getInt("DOWNTIME_CODE_ID"), rs.getString("DOWNTIME_CODE_NUMBER"),
                        rs.getString("DOWNTIME_CODE_NAME"), rs.getInt("DOWNTIME_TYPE_CODE"));
                Log.d(logTag, "dc = " + dc.toString());
                dcList.add(dc);
            }
        } catch (SQLException se) {
            se.printStackTrace();
        } finally {
            // Each close sits in its own try, so a failure closing the result set still lets the
            // statement and connection close. The order is result set, then statement, then
            // connection.
            try {if (rs != null) rs.close();} catch (SQLException se) {se.printStackTrace();}
            try {if (statement != null) statement.close();} catch (SQLException se) {se.printStackTrace();}
            try {conn.close();} catch (SQLException se) {se.printStackTrace();}
        }

        return dcList;
    }

    /**
     * Delegates to queryMachinesByPc, which returns an empty list when no machine is mapped to the
     * PC name.
     */
    @Override
    public List getMachinesByPc(String pcName) {
        return queryMachinesByPc(pcName);
    }

    /**
     * Writes one row to T_SFC_MDC_LOG with the server's clock as timestamp. Unlike the read
     * methods, an SQLException here is rethrown as PredatorException so the caller knows the entry
     * was not stored.
     */
    @Override
    @SneakyThrows
    public void save(DataException logEntry) {
        Connection conn = createConnection();
        PreparedStatement statement=null;
        try {
            statement = conn.prepareStatement(
                    "INSERT INTO T_SFC_MDC_LOG " +
                            "(COMMAND_ID, DEPT_ID, LOCATION_ID, GROUP_ID, MACHINE_ID, COMMAND_TIME_CODE, TIME_STAMP, PARAM1) " +
                            "VALUES (?, ?, ?, ?, ?, ?, GETDATE(), ?)");
            statement.setInt(1, logEntry.getCommandId());
            statement.setInt(2, logEntry.getDeptId());
            statement.setInt(3, logEntry.getLocationId());
            statement.setInt(4, logEntry.getGroupId());
            statement.setInt(5, logEntry.getMachineId());
            statement.setInt(6, logEntry.getCommandTimeCode());
            // A null param1 is bound as an explicit SQL NULL of VARCHAR type rather than passed to
            // setString.
            if (logEntry.getParam1() == null) {
                statement.setNull(7, java.sql.Types.VARCHAR);
            } else {
                statement.setString(7, logEntry.getParam1());
            }

            statement.executeUpdate();
        } catch (SQLException se) {
            throw new PredatorException(se);
        } finally {
            try {if (statement != null) statement.close();} catch (SQLException se) {se.printStackTrace();}
            try {conn.close();} catch (SQLException se) {se.printStackTrace();}
        }
    }

    /**
     * Reports whether a connection could be obtained within the two-second limit by opening one
     * and closing it at once.
     */
    @Override
    public boolean isOpen() {
        Connection connection = null;
        try {
            connection = createConnection();
            // If close throws after a successful connect, the variable is already non-null, so the
            // result is still true.
            connection.close();
        } catch (Exception pe) {
            // connection failed; reported as not open
        }
        // True only when createConnection returned; any thrown exception leaves the variable null.
        return connection != null;
    }

    /**
     * Returns the id and stored password for the first row whose USER_NAME matches. With no match
     * or an SQL error the result is Lookup(0, ""), so callers can test for id 0.
     */
    @Override
    public Lookup findUserByName(String userName) {
        Connection conn = createConnection();
        ResultSet rs = null;
        // Defaults stay in place when no row is found.
        Integer id = 0;
        String password = "";
        PreparedStatement statement=null;

        try {
            statement = conn.prepareStatement(
                    "SELECT USER_ID, PASSWORD FROM T_SFC_USER WHERE USER_NAME = ?");
            statement.setString(1, userName);

            rs = statement.executeQuery();

            // Only the first matching row is read; any later rows with the same name are ignored.
            if (rs.next()) {
                id = rs.getInt("USER_ID");
                password = rs.getString("PASSWORD");
            }
        } catch (SQLException se) {
            se.printStackTrace();
        }
        finally {
            try {if (rs != null) rs.close();} catch (SQLException se) {se.printStackTrace();}
            try {if (statement != null) statement.close();} catch (SQLException se) {se.printStackTrace();}
            try {conn.close();} catch (SQLException se) {se.printStackTrace();}
        }
        return new Lookup(id, password);
    }

    /**
     * Returns every scrap code ordered by code number; the machine id does not narrow the query.
     */
    @Override
    public List getScrapCodes(int machineId) {
        Connection conn = createConnection();
        ResultSet rs = null;
        List scList = new ArrayList();
        PreparedStatement statement = null;

        try {
            statement = conn.prepareStatement(
                    "SELECT SCRAP_CODE_ID, SCRAP_CODE_NUMBER, SCRAP_CODE_NAME " +
                    "from T_SFC_SCRAP_CODE " +
                    "ORDER BY SCRAP_CODE_NUMBER ASC");

            rs = statement.executeQuery();

            Log.d(logTag, "rs = " + rs.toString());
            while (rs.next()) {
                ScrapCode sc = new ScrapCode(rs.getInt("SCRAP_CODE_ID"), rs.getString("SCRAP_CODE_NUMBER"),
                        rs.getString("SCRAP_CODE_NAME"));
                Log.d(logTag, "sc = " + sc.toString());
                scList.add(sc);
            }
        } catch (SQLException se) {
            se.printStackTrace();
        } finally {
            try {if (rs != null) rs.close();} catch (SQLException se) {se.printStackTrace();}
            try {if (statement != null) statement.close();} catch (SQLException se) {se.printStackTrace();}
            try {conn.close();} catch (SQLException se) {se.printStackTrace();}
        }
        return scList;
    }

    /**
     * Returns every user ordered by user name, mapped as id, user name, first name, last name.
     */
    @Override
    public List getUsers(int machineId) {
        Log.d(logTag, "in getUsers()");
        Connection conn = createConnection();
        ResultSet rs = null;
        List userList = new ArrayList();
        PreparedStatement statement = null;

        try {
            statement = conn.prepareStatement(
                    "SELECT u.USER_ID, u.USER_NAME, u.LAST_NAME, u.FIRST_NAME " +
                            "from T_SFC_USER u "+
                            "ORDER BY USER_NAME ASC");

            rs = statement.executeQuery();

            Log.d(logTag, "rs = " + rs.toString());
            while (rs.next()) {
                // The User constructor receives FIRST_NAME before LAST_NAME, the reverse of the
                // SELECT column order.
                User u = new User(rs.getInt("USER_ID"), rs.getString("USER_NAME"),
                        rs.getString("FIRST_NAME"), rs.getString("LAST_NAME"));
                Log.d(logTag, "u = " + u.toString());
                userList.add(u);
            }
        } catch (SQLException se) {
            se.printStackTrace();
        } finally {
            try {if (rs != null) rs.close();} catch (SQLException se) {se.printStackTrace();}
            try {if (statement != null) statement.close();} catch (SQLException se) {se.printStackTrace();}
            try {conn.close();} catch (SQLException se) {se.printStackTrace();}
        }
        return userList;
    }

    /**
     * Returns every job ordered by job number; the list is empty when the table has no rows or the
     * query fails.
     */
    @Override
    public List getJobs(int machineId) {
        Connection conn = createConnection();
        ResultSet rs = null;
        List jobList = new ArrayList();
        PreparedStatement statement = null;

        try {
            statement = conn.prepareStatement(
                    "SELECT JOB_ID, JOB_NUMBER, JOB_NAME " +
                            "from T_SFC_JOB " +
                            "ORDER BY JOB_NUMBER ASC");

            rs = statement.executeQuery();

            Log.d(logTag, "rs = " + rs.toString());
            while (rs.next()) {
                Job j = new Job(rs.getInt("JOB_ID"), rs.getString("JOB_NUMBER"),
                        rs.getString("JOB_NAME"));
                Log.d(logTag, "j = " + j.toString());
                jobList.add(j);
            }
        } catch (SQLException se) {
            se.printStackTrace();
        } finally {
            try {if (rs != null) rs.close();} catch (SQLException se) {se.printStackTrace();}
            try {if (statement != null) statement.close();} catch (SQLException se) {se.printStackTrace();}
            try {conn.close();} catch (SQLException se) {se.printStackTrace();}
        }
        return jobList;
    }

    /**
     * Returns every operation ordered by operation number, as Operation objects of id, number and
     * name.
     */
    @Override
    public List getOperations(int machineId) {
        Connection conn = createConnection();
        ResultSet rs = null;
        List opList = new ArrayList();
        PreparedStatement statement = null;

        try {
            statement = conn.prepareStatement(
                    "SELECT OP_ID, OP_NUMBER, OP_NAME " +
                            "from T_SFC_OP " +
                            "ORDER BY OP_NUMBER ASC");

            rs = statement.executeQuery();

            Log.d(logTag, "rs = " + rs.toString());
            while (rs.next()) {
                Operation o = new Operation(rs.getInt("OP_ID"), rs.getString("OP_NUMBER"),
                        rs.getString("OP_NAME"));
                Log.d(logTag, "o = " + o.toString());
                opList.add(o);
            }
        } catch (SQLException se) {
            se.printStackTrace();
        } finally {
            try {if (rs != null) rs.close();} catch (SQLException se) {se.printStackTrace();}
            try {if (statement != null) statement.close();} catch (SQLException se) {se.printStackTrace();}
            try {conn.close();} catch (SQLException se) {se.printStackTrace();}
        }
        return opList;
    }

    /**
     * Returns only commands whose COMMAND_TYPE_CODE is 0, ordered by command number, as CustomItem
     * objects.
     */
    @Override
    public List getCommands(int machineId) {
        Connection conn = createConnection();
        ResultSet rs = null;
        List commandList = new ArrayList();
        PreparedStatement statement = null;

        try {
            statement = conn.prepareStatement(
                    "SELECT COMMAND_ID, COMMAND_NUMBER, COMMAND_NAME " +
                            "from T_SFC_COMMAND " +
                            "WHERE COMMAND_TYPE_CODE = 0 " +
                            "ORDER BY COMMAND_NUMBER ASC");

            rs = statement.executeQuery();

            Log.d(logTag, "rs = " + rs.toString());
            while (rs.next()) {
                CustomItem c = new CustomItem(rs.getInt("COMMAND_ID"), rs.getString("COMMAND_NUMBER"),
                        rs.getString("COMMAND_NAME"));
                Log.d(logTag, "c = " + c.toString());
                commandList.add(c);
            }
        } catch (SQLException se) {
            se.printStackTrace();
        } finally {
            try {if (rs != null) rs.close();} catch (SQLException se) {se.printStackTrace();}
            try {if (statement != null) statement.close();} catch (SQLException se) {se.printStackTrace();}
            try {conn.close();} catch (SQLException se) {se.printStackTrace();}
        }
        return commandList;
    }

    /**
     * Lists the machines linked to a PC name through T_SFC_MACHINE_PC, ordered by machine number.
     * A PC with no link rows gives an empty list.
     */
    public List queryMachinesByPc(String pcName) {
        List machineList = new ArrayList();
        Connection conn = null;
        PreparedStatement statement = null;
        ResultSet rs = null;

        try {
            // Inside the try, but a connection failure is a PredatorException, not an
            // SQLException, so it still propagates; conn stays null and the finally block skips
            // closing it.
            conn = createConnection();
            statement = conn.prepareStatement("SELECT m.MACHINE_ID, MACHINE_NUMBER, " +
                    "MACHINE_NAME, STATUS_CODE, STATUS_DATE " +
                    "FROM T_SFC_MACHINE m, T_SFC_MACHINE_PC mpc " +
                    "WHERE m.MACHINE_ID = mpc.MACHINE_ID AND mpc.PC_NAME = ? " +
                    "ORDER BY MACHINE_NUMBER");
            statement.setString(1, pcName);
            rs = statement.executeQuery();

            while (rs.next()) {
                // STATUS_DATE is read as a string, so its format is whatever the driver renders
                // for the column.
                Machine m = new Machine(rs.getInt("MACHINE_ID"), rs.getString("MACHINE_NUMBER"),
                        rs.getString("MACHINE_NAME"), rs.getInt("STATUS_CODE"), rs.getString("STATUS_DATE"));
                machineList.add(m);
            }

        } catch (SQLException se) {
            se.printStackTrace();
        } finally {
            if (rs!=null) {
                try {
                    rs.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (statement!=null) {
                try {
                    statement.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (conn!=null) {
                try {
                    conn.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return machineList;
    }

    /**
     * Groups all parts by part type name into a map of type name to list of Part. The grouping
     * relies on the ORDER BY putting each type's rows next to each other. The machine id does not
     * enter the query, and an empty table gives an empty map.
     */
    @Override
    public Map getPartsByType(int machineId) {
        Connection conn = createConnection();
        ResultSet rs = null;
        List currentPartList = null;
        String currentPartType = null;
        Map partMap = new HashMap();
        PreparedStatement statement = null;

        try {
            statement = conn.prepareStatement(
                    "SELECT pt.PART_TYPE_NAME, p.PART_ID, p.PART_NUMBER, p.PART_NAME " +
                            "FROM T_SFC_PART p, T_SFC_PART_TYPE pt " +
                            "WHERE p.PART_TYPE_ID = pt.PART_TYPE_ID " +
                            "ORDER BY pt.PART_TYPE_NAME, p.PART_NUMBER");

            rs = statement.executeQuery();

            Log.d(logTag, "rs = " + rs.toString());
            // Created before the loop so the first row always has a list to join.
            currentPartList = new ArrayList();
            while (rs.next()) {
                Part p = new Part(rs.getInt("PART_ID"), rs.getString("PART_NUMBER"),
                        rs.getString("PART_NAME"), rs.getString("PART_TYPE_NAME"));
                Log.d(logTag, "p = " + p.toString());

                // A new type name closes the previous group. For rows of types A, A, B, the A list
                // with two parts is stored when B is first seen, and a fresh list is started for
                // B.
                if ((currentPartType != null) && !currentPartType.equals(p.getPartType())) {
                    partMap.put(currentPartType, currentPartList);
                    currentPartList = new ArrayList();
                    Log.d(logTag, "Added parts type " + currentPartType);
                }

                // Set after the comparison, so the first row never triggers a store because
                // currentPartType is still null.
                currentPartType = p.getPartType();
                currentPartList.add(p);
            }

            //Don't forget the last type if any
            if ((currentPartType != null) && !currentPartList.isEmpty()) {
                Log.d(logTag, "Added parts type " + currentPartType);
                partMap.put(currentPartType, currentPartList);
            }

            // HashMap keys come back in no fixed order, so this logging pass need not follow type
            // name order.
            Set<String> keys = partMap.keySet();
            for(String type : keys) {
                Log.d(logTag, "part type = " + type);
                List<Part> parts = (List<Part>)partMap.get(type);
                for (Part part : parts) {
                    Log.d(logTag, "part = " + part.toString());
                }
            }
        } catch (SQLException se) {
            se.printStackTrace();
        } finally {
            try {if (rs != null) rs.close();} catch (SQLException se) {se.printStackTrace();}
            try {if (statement != null) statement.close();} catch (SQLException se) {se.printStackTrace();}
            try {conn.close();} catch (SQLException se) {se.printStackTrace();}
        }
        return partMap;
    }

    /**
     * Builds a map from object code to permission code for one user and app code 2. It first takes
     * the grant rows reached through the user's groups, then the rows attached to the user
     * directly. Because the second pass uses put on the same map, a user-level row replaces a
     * group-level one for the same object code.
     */
    @Override
    public Map getPermissions(int userId) {
        Connection conn = createConnection();
        PreparedStatement statement = null;
        Map eventMap = new HashMap();

        try {
            String user_sql = "select T_SFC_ACL.PERMISSION_CODE, T_SFC_OBJECT.OBJECT_CODE " +
                    " from T_SFC_ACL with (NOLOCK), T_SFC_USER_PER_USERGROUP with (NOLOCK), "+
                    " T_SFC_USERGROUP with (NOLOCK), T_SFC_OBJECT with (NOLOCK) " +
                    "where T_SFC_ACL.SID = T_SFC_USERGROUP.SID " +
                    "and T_SFC_USER_PER_USERGROUP.USERGROUP_ID = T_SFC_USERGROUP.USERGROUP_ID " +
                    "and T_SFC_USER_PER_USERGROUP.USER_ID = ? " +
                    "and T_SFC_ACL.OBJECT_ID = T_SFC_OBJECT.OBJECT_ID " +
                    "and T_SFC_OBJECT.APP_CODE = 2 " +
                    "and T_SFC_ACL.PERMISSION_CODE = 1 ";

            statement = conn.prepareStatement(user_sql);
            statement.setInt(1, userId);
            ResultSet rs = statement.executeQuery();

            Log.d(logTag, "rs = " + rs.toString());
            while (rs.next()) {
                // If two groups grant the same object, the key is written twice with the same
                // value 1.
                eventMap.put(rs.getInt("OBJECT_CODE"), rs.getInt("PERMISSION_CODE"));
            }
            // Closing the statement also closes its result set rs before the variable is reused
            // for the second query.
            statement.close();

            Set<Integer> keys = eventMap.keySet();
            for(Integer eventCode : keys) {
                Log.d(logTag, String.format("event group permission object_code = %d perm = %d", eventCode,
                        eventMap.get(eventCode)));
            }

            String user_sql_2 = "select T_SFC_ACL.PERMISSION_CODE, T_SFC_OBJECT.OBJECT_CODE " +
                    "from T_SFC_ACL with (NOLOCK), T_SFC_USER with (NOLOCK), T_SFC_OBJECT with (NOLOCK) " +
                    "where T_SFC_USER.SID = T_SFC_ACL.SID " +
                    "and T_SFC_ACL.OBJECT_ID = T_SFC_OBJECT.OBJECT_ID " +
                    "and T_SFC_USER.USER_ID = ? " +
                    "and T_SFC_OBJECT.APP_CODE = 2 ";

            statement = conn.prepareStatement(user_sql_2);
            Log.d(logTag, "user_sql=" + user_sql_2);
            statement.setInt(1, userId);
            // The user-level query has no PERMISSION_CODE filter, so any code stored here may
            // differ from 1.
            ResultSet rs2 = statement.executeQuery();

            Log.d(logTag, "rs = " + rs2.toString());
            while (rs2.next()) {
                // Overrides a group result. For example, if a group grants object 5 with 1 and the
                // user row has object 5 with 0, the map ends with 5 mapped to 0.
                eventMap.put(rs2.getInt("OBJECT_CODE"), rs2.getInt("PERMISSION_CODE"));
            }
            Set<Integer> keys2 = eventMap.keySet();
            for(Integer eventCode : keys2) {
                Log.d(logTag, String.format("after event user permission object_code = %d perm = %d", eventCode,
                        eventMap.get(eventCode)));
            }
        } catch (SQLException se) {
            se.printStackTrace();
        } finally {
            try {if (statement != null) statement.close();} catch (SQLException se) {se.printStackTrace();}
            try {conn.close();} catch (SQLException se) {se.printStackTrace();}
        }
        return eventMap;
    }

    /**
     * Loads the current state of one machine: its status, the elapsed seconds since the status
     * date, and the job, user, part and operation of its current data row. It then adds any open
     * downtime codes. Returns null when the machine id has no row or an SQL error occurs before
     * the object is built.
     */
    public MachineDetails queryMachineStatus(int machineId) {
        MachineDetails md = null;
        Connection conn = null;
        ResultSet rs = null;
        ResultSet rs2 = null;
        PreparedStatement statement = null;

        try {
            conn = createConnection();
            // LEFT JOINs keep the machine row even when it has no matching data row, or the data
            // row lacks a user, job, part or operation; those columns then come back NULL.
            statement = conn.prepareStatement("SELECT m.MACHINE_ID, m.MACHINE_DATA_ID, m.STATUS_CODE, " +
                    "m.STATUS_DATE, DATEDIFF(SECOND, STATUS_DATE, GETDATE()) as STATUS_SECS, " +
                    "j.JOB_NUMBER, j.JOB_NAME, " +
                    " md.USER_ID, u.USER_NAME, u.LAST_NAME, u.FIRST_NAME, p.PART_NUMBER, p.PART_NAME, " +
                    "o.OP_NUMBER, o.OP_NAME, md.GOOD_COUNT, md.SCRAPPED_COUNT " +
                    "from T_SFC_MACHINE m " +
                    "LEFT JOIN T_SFC_MACHINE_DATA md on (m.MACHINE_ID = md.MACHINE_ID and m.MACHINE_DATA_ID = md.MACHINE_DATA_ID) " +
                    "LEFT JOIN T_SFC_USER u " +
                    "on md.USER_ID = u.USER_ID " +
                    "LEFT JOIN T_SFC_JOB j " +
                    "on md.JOB_ID = j.JOB_ID " +
                    "LEFT JOIN T_SFC_PART p " +
                    "on md.PART_ID = p.PART_ID " +
                    "LEFT JOIN T_SFC_OP o " +
                    "on md.OP_ID = o.OP_ID " +
                    "where m.MACHINE_ID = ?");

            statement.setInt(1, machineId);
            rs = statement.executeQuery();

            Log.d(logTag, "rs = " + rs.toString());
            if (rs.next()) {
                //Provide blank values when these fields are null
                String jobNumber = "";
                String jobName = "";
                String userName = "";
                String firstName = "";
                String lastName = "";
                String partNumber = "";
                String partName = "";
                String opNumber = "";
                String opName = "";
                Integer userId = 0;

                // wasNull must be checked right after the getter it refers to, so each test
                // follows its own read. A NULL number becomes null and its name stays "" instead
                // of being read.
                jobNumber = rs.getString("JOB_NUMBER");
                if (rs.wasNull()) {
                    jobNumber = null;
                } else {
                    jobName = rs.getString("JOB_NAME");
                }

                // getInt returns 0 for NULL, so wasNull is the only way to tell a missing user
                // from user id 0. A missing user is passed on as a null userId.
                userId = rs.getInt("USER_ID");
                if (rs.wasNull()) {
                    userId = null;
                } else {
                    userName = rs.getString("USER_NAME");
                    firstName = rs.getString("FIRST_NAME");
                    lastName = rs.getString("LAST_NAME");
                }

                partNumber = rs.getString("PART_NUMBER");
                if (rs.wasNull()) {
                    partNumber = null;
                } else {
                    partName = rs.getString("PART_NAME");
                }

                opNumber = rs.getString("OP_NUMBER");
                if (rs.wasNull()) {
                    opNumber = null;
                } else {
                    opName = rs.getString("OP_NAME");
                }

                // Columns read with getInt here, such as MACHINE_DATA_ID, GOOD_COUNT and
                // SCRAPPED_COUNT, come through as 0 when NULL, as with a machine that has no data
                // row.
                md = new MachineDetails(rs.getInt("MACHINE_ID"), rs.getInt("MACHINE_DATA_ID"),
                        rs.getInt("STATUS_CODE"), rs.getString("STATUS_DATE"), rs.getInt("STATUS_SECS"),
                        jobNumber, jobName, userId, userName, lastName, firstName, partNumber, partName,
                        opNumber, opName, rs.getInt("GOOD_COUNT"),
                        rs.getInt("SCRAPPED_COUNT"));

                // Runs only after a machine row was found and selects the downtime entries of the
                // current data row whose STOP_TIME is NULL.
                PreparedStatement statement2 = conn.prepareStatement("select pmd.DOWNTIME_TYPE_CODE, dc.DOWNTIME_CODE_NUMBER, dc.DOWNTIME_CODE_NAME " +
                        "FROM T_SFC_DT_PER_MACHINE_DATA pmd, T_SFC_DOWNTIME_CODE dc " +
                        "where pmd.DOWNTIME_CODE_ID = dc.DOWNTIME_CODE_ID " +
                        "and pmd.STOP_TIME IS NULL " +
                        "and pmd.MACHINE_DATA_ID = ?");

                // With no data row, MACHINE_DATA_ID read as 0 is used here, so only downtime rows
                // keyed to data id 0 would match.
                statement2.setInt(1,md.getMachineDataId());
                rs2 = statement2.executeQuery();

                while (rs2.next()) {
                    int type = rs2.getInt("DOWNTIME_TYPE_CODE");

                    // Type 0 fills the machine downtime fields and type 1 the user downtime
                    // fields; other types are skipped. If several open rows share a type, the last
                    // one read is the one kept.
                    switch (type) {
                        //Note, the code comes first and then the name
                        case 0:
                            md.setMachineDowntimeCode(rs2.getString("DOWNTIME_CODE_NUMBER"));
                            md.setMachineDowntimeName(rs2.getString("DOWNTIME_CODE_NAME"));
                            break;
                        case 1:
                            md.setUserDowntimeCode(rs2.getString("DOWNTIME_CODE_NUMBER"));
                            md.setUserDowntimeName(rs2.getString("DOWNTIME_CODE_NAME"));
                            break;
                        default:
                            break;
                    }
                }
                // Closing statement2 also closes rs2. The finally block closes rs2 again, which
                // covers the case where an exception skipped this line.
                statement2.close();
            }
        } catch (SQLException se) {
            se.printStackTrace();
        } finally {
            try {if (rs != null) rs.close();} catch (SQLException se) {se.printStackTrace();}
            try {if (rs2 != null) rs2.close();} catch (SQLException se) {se.printStackTrace();}
            try {if (statement != null) statement.close();} catch (SQLException se) {se.printStackTrace();}
            // Guarded by a null check because conn is assigned inside the try, so a connection
            // failure leaves it null.
            try {if (conn != null) conn.close();} catch (SQLException se) {se.printStackTrace();}
        }
        return md;
    }
}
