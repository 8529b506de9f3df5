/*
 * Reads a bundled SQLite bus database of routings (lines), stops and the routing_stop link table,
 * and turns query rows into RoutingInfo and StopInfo objects. The bundled file is copied into the
 * app's databases directory by initDataBase; checkDataBase tells whether an openable copy is
 * already there. Each query method opens its own handle through getDb, runs raw SQL with bound
 * parameters, maps rows through readRouting or readStop, and closes the handle in finally.
 * Direction ordinals double as the direction column's values, and transfer planning in
 * getStop2Stop2 is built from getStop and getStop2Stop1.
 */
package com.zenneria.zzbus;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper
{
    private static final String DATABASE_FILENAME = "bus.db";
    /**
     * Rows per page; getStops fetches twice this per page and getStopByKeyword three times this.
     */
    private static final int PAGE_SIZE = 10;

    private Activity mActivity;

    /**
     * Returns false only when opening the app's copy in its databases directory throws.
     */
    public boolean checkDataBase()
    {
        boolean fExist = true;
        try
        {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(mActivity.getDatabasePath(DATABASE_FILENAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
            if (db.isOpen())
            {
                fExist = true;
                db.close();
            }
        } catch (Exception e)
        {
            fExist = false;
        }
        return fExist;
    }

    /**
     * Opening and closing the database first makes the databases directory and file exist, so the
     * FileOutputStream below can overwrite it with the raw resource's bytes in 1 KB chunks until
     * read returns no more data.
     */
    public void initDataBase() throws IOException
    {
        SQLiteDatabase db = this.getDb();
        db.close();
        InputStream myInput = mActivity.getResources().openRawResource(R.raw.bus);
        String outFileName = mActivity.getDatabasePath(DATABASE_FILENAME).getPath();

        OutputStream myOutput = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0)
        {
            myOutput.write(buffer, 0, length);
        }

        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    public DatabaseHelper(Activity activity)
    {
        mActivity = activity;
    }

    public ArrayList<RoutingInfo> getRoutings()
    {
        SQLiteDatabase db = this.getDb();

        // The start and end columns are the name of the lowest-position stop in direction 1 and in
        // direction 2, so the column order matches what readRouting expects.
        String sql = "SELECT r.id, r.name, r.running_time, r.price, (SELECT name FROM stop WHERE id=(SELECT stop_id FROM routing_stop WHERE routing_id=r.id AND direction=1 ORDER BY position LIMIT 1)) as start,(SELECT name FROM stop WHERE id=(SELECT stop_id FROM routing_stop WHERE routing_id=r.id AND direction=2 ORDER BY position LIMIT 1)) as end FROM routing r ORDER BY r.name";

        Cursor rs = null;
        // Stays null if rawQuery throws; if a later row fails, the rows read so far are returned.
        ArrayList<RoutingInfo> list = null;
        try
        {
            rs = db.rawQuery(sql, null);
            list = new ArrayList<RoutingInfo>();
            RoutingInfo routing = null;

            while (rs.moveToNext())
            {
                routing = this.readRouting(rs);
                list.add(routing);
            }

            rs.close();
        } catch (Exception e)
        {
            Log.e("getRoutings", e.toString());
        } finally
        {
            db.close();
        }

        return list;
    }

    /**
     * Exact name matches come first, then LIKE matches. For keyword "1", a routing named "1" is
     * listed, then "%1%" yields "1", "10", "21" and so on, with the id already listed skipped.
     */
    public ArrayList<RoutingInfo> getRoutingByKeyword(String strKeyword)
    {
        SQLiteDatabase db = this.getDb();

        // Holds the id of the last exact match; with no exact match it stays 0, so the second loop
        // skips only a routing whose id is 0.
        long rountingid = 0;
        String sql = "SELECT r.id, r.name, r.running_time, r.price, (SELECT name FROM stop WHERE id=(SELECT stop_id FROM routing_stop WHERE routing_id=r.id AND direction=1 ORDER BY position LIMIT 1)) as start,(SELECT name FROM stop WHERE id=(SELECT stop_id FROM routing_stop WHERE routing_id=r.id AND direction=2 ORDER BY position LIMIT 1)) as end FROM routing r WHERE r.name like ? ORDER BY r.name";
        String sqlExact = "SELECT r.id, r.name, r.running_time, r.price, (SELECT name FROM stop WHERE id=(SELECT stop_id FROM routing_stop WHERE routing_id=r.id AND direction=1 ORDER BY position LIMIT 1)) as start,(SELECT name FROM stop WHERE id=(SELECT stop_id FROM routing_stop WHERE routing_id=r.id AND direction=2 ORDER BY position LIMIT 1)) as end FROM routing r WHERE r.name=? ORDER BY r.name";

        String[] params = new String[1];
        String[] exactPara = new String[1];

        params[0] = "%" + strKeyword + "%";

        exactPara[0] = strKeyword;

        Cursor rs = null;
        ArrayList<RoutingInfo> list = null;

        try
        {
            rs = db.rawQuery(sqlExact, exactPara);

            list = new ArrayList<RoutingInfo>();
            RoutingInfo routing = null;
            while (rs.moveToNext())
            {
                routing = this.readRouting(rs);
                list.add(routing);

                rountingid = rs.getLong(0);
            }

            rs.close();

            rs = db.rawQuery(sql, params);

            while (rs.moveToNext())
            {
                if (rountingid != rs.getLong(0))
                {
                    routing = this.readRouting(rs);
                    list.add(routing);
                }
            }

            rs.close();
        } catch (Exception e)
        {
            Log.e("getRoutings", e.toString());
        } finally
        {
            db.close();
        }

        return list;
    }

    public RoutingInfo getRouting(long id)
    {
        SQLiteDatabase db = this.getDb();

        // Unlike the list queries, start and end come straight from the routing's startstop and
        // endstop columns.
        String sql = "SELECT r.id, r.name, r.running_time, r.price, r.startstop, r.endstop FROM routing r WHERE r.id = ? ";
        String[] params = {String.valueOf(id)};

        Cursor rs = null;
        // Null is returned both when no routing has this id and when the query throws.
        RoutingInfo result = null;

        try
        {
            rs = db.rawQuery(sql, params);
            if (rs.moveToFirst())
            {
                result = this.readRouting(rs);
            }

            rs.close();
        } catch (Exception e)
        {
            Log.e("getRoutings", e.toString());
            return null;
        } finally
        {
            db.close();
        }

        return result;
    }

    public List<RoutingInfo> getStopRoutings(long stopId)
    {
        SQLiteDatabase db = this.getDb();

        // GROUP BY r.id gives one row per routing even when it passes the stop in both directions
        // or more than once.
        String sql = "SELECT r.id, r.name, r.running_time, r.price, r.startstop, r.endstop FROM routing r INNER JOIN routing_stop rs ON r.id = rs.routing_id WHERE rs.stop_id = ? GROUP BY r.id";
        String[] params = {String.valueOf(stopId)};

        Cursor rs = null;
        ArrayList<RoutingInfo> list = null;

        try
        {
            rs = db.rawQuery(sql, params);
            list = new ArrayList<RoutingInfo>();
            RoutingInfo routing = null;

            while (rs.moveToNext())
            {
                routing = this.readRouting(rs);
                list.add(routing);
            }

            rs.close();
        } catch (Exception e)
        {
            Log.e("getStopRoutings", e.toString());
        } finally
        {
            db.close();
        }

        return list;
    }

    public ArrayList<StopInfo> getRoutingStops(long routingId, Direction dir)
    {
        SQLiteDatabase db = this.getDb();

        String sql = "SELECT s.id, s.name, rs.position FROM stop s INNER JOIN routing_stop rs ON s.id=rs.stop_id INNER JOIN routing r ON rs.routing_id=r.id WHERE rs.direction=? AND rs.routing_id = ? ORDER BY rs.position";
        // The enum ordinal is the direction column value: UP gives 1 and DOWN gives 2, as in the
        // start and end subqueries elsewhere.
        String[] params = {String.valueOf(dir.ordinal()), String.valueOf(routingId)};

        Cursor rs = null;
        ArrayList<StopInfo> list = null;
        try
        {
            rs = db.rawQuery(sql, params);
            list = new ArrayList<StopInfo>();
            StopInfo stop;

            while (rs.moveToNext())
            {
                stop = new StopInfo();
                stop.Id = rs.getLong(0);
                stop.Name = rs.getString(1);
                stop.Position = rs.getInt(2);

                list.add(stop);
            }

            rs.close();
        } catch (Exception e)
        {
            Log.e("getRoutingStops", e.toString());
            db.close();
            return null;

        } finally
        {
            db.close();
        }

        return list;
    }

    /**
     * Finds routings that contain both stops, in any direction or order, and joins their names.
     * For routings "1" and "5" the builder holds "1路,5路," and the trailing comma is trimmed to
     * "1路,5路"; no match gives an empty string.
     */
    public String getStop2Stop1(long StartStopId, long endStopId)
    {
        SQLiteDatabase db = this.getDb();
        StringBuilder ret = new StringBuilder();
        String sql = "select name from routing where id in (select A.routing_id from (select routing_id from routing_stop where stop_id = ?) A, (select routing_id from routing_stop where stop_id = ?) B where A.routing_id = B.routing_id)";
        String[] params = {String.valueOf(StartStopId), String.valueOf(endStopId)};

        Cursor rs = null;
        try
        {
            rs = db.rawQuery(sql, params);

            while (rs.moveToNext())
            {
                ret.append(rs.getString(0));
                ret.append("路,");
            }

            rs.close();

        } catch (Exception e)
        {
            Log.e("getStop2Stop1", e.toString());
        } finally
        {
            db.close();
        }
        if (ret.length() > 0)
            ret.deleteCharAt(ret.length() - 1);

        return ret.toString();
    }

    public String getStop2Stop2(long StartStopId, long endStopId)
    {
        SQLiteDatabase db = this.getDb();
        StopInfo transferStop;
        StringBuilder ret = new StringBuilder();
        // Each inner subquery keeps a single routing through its stop, the one where that stop has
        // the highest position; A and B are all stops of those two routings, and a row is a stop
        // they share when the routings differ.
        String sql = "select A.stop_id from (select stop_id,routing_id from routing_stop where routing_id in (select distinct routing_id from routing_stop where stop_id = ? order by position desc limit 1))A," +
                " (select stop_id,routing_id from routing_stop where routing_id in (select distinct routing_id from routing_stop where stop_id = ? order by position desc limit 1))B " +
                "where A.routing_id <> B.routing_id and A.stop_id=B.stop_id " +
                "group by A.stop_id";
        String[] params = {String.valueOf(StartStopId), String.valueOf(endStopId)};

        Cursor rs = null;
        try
        {
            rs = db.rawQuery(sql, params);
            // A stop id with no row gives a StopInfo whose Name is null, and that null is printed
            // in the sentence.
            StopInfo startStop = getStop(StartStopId);
            StopInfo endStop = getStop(endStopId);
            while (rs.moveToNext())
            {
                // Each row is a transfer stop shared by a routing from the start and one to the end
                long id = rs.getLong(0);
                transferStop = getStop(id);
                // Both legs reuse getStop2Stop1, so each may list several routings joined by
                // commas; every transfer stop adds one newline-terminated line.
                String left = getStop2Stop1(StartStopId, id);
                String right = getStop2Stop1(endStopId, id);

                ret.append(String.format("从%s乘坐%s到%s换乘%s至目的地%s\n", startStop.Name, left, transferStop.Name, right, endStop.Name));
            }

            rs.close();

        } catch (Exception e)
        {
            Log.e("getStop2Stop2", e.toString());
        } finally
        {
            db.close();
        }

        return ret.toString();

    }

    public ArrayList<StopInfo> getStops(int pageNo)
    {
        SQLiteDatabase db = this.getDb();

        String sql = "SELECT id, name FROM stop ORDER BY name LIMIT ? OFFSET ?";
        // Each page is 20 rows sorted by name; pageNo 2 skips 40 rows, and page 0 starts at the
        // first.
        String[] params = {String.valueOf(PAGE_SIZE * 2), String.valueOf(pageNo * PAGE_SIZE * 2)};

        Cursor rs = null;
        ArrayList<StopInfo> list = null;
        try
        {
            rs = db.rawQuery(sql, params);
            list = new ArrayList<StopInfo>();
            StopInfo stop;
            while (rs.moveToNext())
            {
                stop = this.readStop(rs);
                list.add(stop);
            }

            rs.close();
        } catch (Exception e)
        {
            Log.e("getStops", e.toString());
            return null;

        } finally
        {
            db.close();
        }

        return list;
    }

    public StopInfo getStop(long stopId)
    {
        SQLiteDatabase db = this.getDb();

        String sql = "SELECT id, name FROM stop WHERE id = ?";
        String[] params = {String.valueOf(stopId)};

        Cursor rs = null;
        StopInfo stop = null;
        try
        {
            rs = db.rawQuery(sql, params);
            // When no row matches, the caller gets this empty StopInfo with Id 0 and a null Name
            // rather than null; only a throwing query leaves null.
            stop = new StopInfo();
            if (rs.moveToNext())
            {
                stop = this.readStop(rs);
            }

            rs.close();
        } catch (Exception e)
        {
            Log.e("getStop", e.toString());
        } finally
        {
            db.close();
        }

        return stop;
    }

    public ArrayList<StopInfo> getStopByKeyword(String strKeyword)
    {
        SQLiteDatabase db = this.getDb();

        String sql = "SELECT id, name FROM stop WHERE name like ? ORDER BY name LIMIT ?";
        // At most 30 stops whose name contains the keyword, sorted by name; failures are not
        // logged and give null if rawQuery throws.
        String[] params = {"%" + strKeyword + "%", String.valueOf(PAGE_SIZE * 3)};

        Cursor rs = null;
        ArrayList<StopInfo> list = null;
        try
        {
            rs = db.rawQuery(sql, params);
            list = new ArrayList<StopInfo>();
            StopInfo stop;
            while (rs.moveToNext())
            {
                stop = this.readStop(rs);
                list.add(stop);
            }

            rs.close();
            db.close();
        } catch (Exception e)
        {
            db.close();
        }

        return list;
    }

    /**
     * Expects column 0 id, 1 name, 2 running time, 3 price, 4 start stop, 5 end stop, the order
     * every routing query selects.
     */
    private RoutingInfo readRouting(Cursor rs)
    {
        RoutingInfo routing = new RoutingInfo();
        routing.Id = rs.getLong(0);
        routing.setName(rs.getString(1));
        routing.RunningTime = rs.getString(2);
        routing.Price = rs.getString(3);
        routing.StartStop = rs.getString(4);
        routing.EndStop = rs.getString(5);

        return routing;
    }

    /**
     * Expects id in column 0 and name in column 1; Position is filled only by getRoutingStops.
     */
    private StopInfo readStop(Cursor rs)
    {
        StopInfo stop = new StopInfo();
        stop.Id = rs.getLong(0);
        stop.Name = rs.getString(1);

        return stop;
    }

    /**
     * Each call opens a new handle that the caller must close; every public method here closes it
     * in finally.
     */
    private SQLiteDatabase getDb()
    {
        return mActivity.openOrCreateDatabase(DATABASE_FILENAME, Context.MODE_PRIVATE, null);
    }

    public class RoutingInfo
    {
        public long Id;
        private String name;
        public String RunningTime;
        public String Price;
        public String StartStop;
        public String EndStop;

        public void setName(String value)
        {
            this.name = value;
        }

        public String getBasicName()
        {
            return this.name;
        }

        /**
         * Appends "路" when the last character sorts at or below '9': "12" becomes "12路", while a
         * name ending in a letter such as "K1A" is unchanged. A non-empty name is required, as
         * charAt is read at length minus one.
         */
        public String getName()
        {
            if (this.name.charAt(this.name.length() - 1) <= '9')
                return this.name + "路";

            return this.name;
        }
    }

    public class StopInfo
    {
        public long Id;
        public String Name;
        public int Position;
    }

    /**
     * Ordinals 0, 1 and 2 are bound as routing_stop.direction values; None has no matching
     * direction in the queries shown.
     */
    public enum Direction
    {
        None, UP, DOWN
    }
}
