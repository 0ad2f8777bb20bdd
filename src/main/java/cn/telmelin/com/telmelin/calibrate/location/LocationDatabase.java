/*
 * Wraps one SQLite database opened from the app assets under the name "calib" and answers lookups
 * from its province and city tables. getInstance creates the single instance on first use; that
 * opens the database and then scans the table names for mobile number segments. Each query method
 * opens a cursor, builds Province, City or CommonLocation values from the rows, and closes the
 * cursor in finally through closeCursor. Failures are caught and become an empty or partial result
 * or null rather than an exception.
 */
package cn.telmelin.com.telmelin.calibrate.location;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import cn.telmelin.com.telmelin.calibrate.utils.CalibrateUtils;
import cn.telmelin.com.telmelin.calibrate.utils.SparseArrayParcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class LocationDatabase
{
    /**
     * Shared by all callers. Only the Context of the first getInstance call is used to open the
     * database.
     */
    private static LocationDatabase instance;
    //访问SQLite文件中的数据库
    private SQLiteDatabase database;
    /**
     * Log tag (the simple class name), used when closing a cursor fails.
     */
    public String tag;

    public boolean fillLocation(OperatorKey key, CommonLocation cl){
        return false;
    }
    //构造方法私有化
    private LocationDatabase(Context context)
    {
        tag = getClass().getSimpleName();
        database = CalibrateUtils.openDatabaseFromAssets(context, "calib");
        // The database must already be open here, because the segment scan queries sqlite_master.
        loadMobileNumberSegments();
   }

    //getInstance
    public static synchronized LocationDatabase getInstance(Context context){
        // The method is synchronized on the class, so concurrent first calls still create only one
        // instance.
        if(instance==null)
        {
            instance=new LocationDatabase(context);
        }
        return instance;
    }

   //获取省份信息
    public SparseArrayParcelable getProvinces()
    {
        SparseArrayParcelable sparsearray = new SparseArrayParcelable();
        Cursor cursor = null;
        try{
            String[] columns = new String[2];
            columns[0] = "_id";
            columns[1] = "name";
            String table="province";
            // There is no selection, so every province row is read. Rows are keyed by _id, so a
            // repeated id keeps the later row.
            cursor = this.database.query(table, columns, null, null, null, null, null);
            while (cursor.moveToNext()){
                Province province = new Province(cursor.getInt(0), cursor.getString(1));
                sparsearray.put(province.getProvinceId(), province);
            }
        }catch (Exception e){
        }finally {
            // Any exception above is swallowed without a log, and the provinces put before it,
            // possibly none, are returned.
            closeCursor(cursor);
        }
        return sparsearray;
    }
//findprovince
    public Province getProvinceByName(String name)
    {
        Cursor cursor = null;
        //TextUtils判断是否为空
        if(TextUtils.isEmpty(name))
            return null;
        try
        {
            String[] columns = new String[2];
            columns[0] = "_id";
            columns[1] = "name";
            String table="province";
            String selection="name=?";
            String[] selectionArgs=new String[1];
            selectionArgs[0]=name;
            cursor = database.query(table, columns, selection,selectionArgs,null,null, null);
                // Only the first matching row is used. No match falls through to return null.
                if(cursor.moveToFirst())
                return new Province(cursor.getInt(0), cursor.getString(1));
        }
        catch(Exception exception)
        {
                exception.printStackTrace();
        }
        finally
        {
            closeCursor(cursor);
        }
     return null;
    }
//获取城市信息
    public SparseArrayParcelable getCities(int provinceId)
    {
        SparseArrayParcelable sparsearray = new SparseArrayParcelable();
        Cursor cursor = null;

        try{
            String[] columns = new String[4];
            columns[0] = "_id";
            columns[1] = "province_id";
            columns[2] = "name";
            columns[3] = "code";
            String table="city";
            String selection="province_id=?";
            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(provinceId);
            cursor = this.database.query(table, columns, selection, selectionArgs,null, null, null);
            // Rows are keyed by city _id, so the returned sparse array is ordered by id, not by
            // query order.
            while (cursor.moveToNext()){
                // The getter order must match the columns array: id, province id, name, code.
                City city = new City(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getInt(3));
                sparsearray.put(city.getId(), city);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            closeCursor(cursor);
        }
        return sparsearray;
    }
    /**
     * Returns a CommonLocation for every city whose code equals code, with names {province name,
     * city name}. An empty code gives an empty list, a failure gives the rows read so far, and the
     * result is never null.
     */
    public List getLocationsByCode(String code){
        Cursor cursor = null;
        ArrayList arraylist=new ArrayList();
        if(TextUtils.isEmpty(code))
            return arraylist;
        try
        {
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("SELECT province.name, city.name FROM province, city WHERE ");
            // The subquery picks cities by code and the join adds each one's province name. A code
            // shared by several cities yields one row per city.
            stringbuilder.append("city._id IN (SELECT _id FROM city WHERE code=?) ");
            stringbuilder.append("AND province._id = city.province_id;");
            cursor = database.rawQuery(stringbuilder.toString(), new String[] {
                    code
            });
            while(cursor.moveToNext()){
                // Only country and the two names are set; the code field of the result stays null.
                CommonLocation commonlocation = new CommonLocation("CN", null, null, new String[]
                        {
                                cursor.getString(0), cursor.getString(1)
                        });
                arraylist.add(commonlocation);

            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            closeCursor(cursor);
        }
        return arraylist;
    }

    /**
     * Matches cityName against city.name, not province.name. Only the first row is used. Returns
     * null for an empty cityName, no match, or failure.
     */
    public CommonLocation getLocationByName(String cityName)
    {
        if(!TextUtils.isEmpty(cityName)){
        Cursor cursor = null;
        CommonLocation commonlocation;
        try
        {
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("SELECT province.name, city.name FROM province, city WHERE ");
            // This is the same join as getLocationsByCode, but filtered on the city name.
            stringbuilder.append("city._id IN (SELECT _id FROM city WHERE name=?) ");
            stringbuilder.append("AND province._id = city.province_id;");
            cursor = database.rawQuery(stringbuilder.toString(), new String[] {
                    cityName
            });
            if(cursor != null && cursor.moveToFirst())
                commonlocation = new CommonLocation("CN", null, null, new String[] {
                        cursor.getString(0), cursor.getString(1)
                });
            else
                commonlocation = null;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            commonlocation= null;
            return commonlocation;
        }
        finally
            {
             closeCursor(cursor);
            }
        return commonlocation;
        }
        return null;

    }

    /**
     * Returns the first city row with the given name, or null when none matches or the query
     * throws.
     */
    public City getCityByName( String name)
    {
        Cursor cursor = null;

        {

            try
            {
                String table="city";
                String selection="name=?";
                String[] columns = new String[4];
                columns[0] = "_id";
                columns[1] = "province_id";
                columns[2] = "name";
                columns[3] = "code";
                String[] selectionArgs = new String[1];
                selectionArgs[0] = name;
                cursor = this.database.query(table, columns, selection, selectionArgs,null, null, null);
                // moveToNext on a fresh cursor lands on the first row, so this reads the first
                // match.
                City city = cursor.moveToNext()
                        ? new City(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getInt(3))
                        : null;
                return city;
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                return null;
            }
            finally {
                closeCursor(cursor);
            }
        }
    }

        //finalize保证了该库的关闭
            protected void finalize()
        throws Throwable
    {
        // The database is closed only here, when the collector finalizes the instance; no query
        // method closes it.
        database.close();
        super.finalize();
    }


    /**
     * Integer suffixes of tables named mobile_number_<n>. Filled once by the constructor; stays
     * empty if the scan fails at once.
     */
    private HashSet mobileNumberSegments;
    //收集名为 mobile_number_<号段> 的表中的号段
    private void loadMobileNumberSegments()
    {
        Cursor cursor = null;
        mobileNumberSegments = new HashSet();
        try
        {
            String selection = "SELECT name FROM sqlite_master WHERE type='table'";

            cursor = database.rawQuery(selection, null);
            while(cursor.moveToNext())
            {
                int prefixLength;
                String tableName = cursor.getString(0);
                if(!tableName.startsWith("mobile_number_"))
                    continue;
                prefixLength = "mobile_number_".length();
                // For example, a table named mobile_number_139 adds 139. A suffix that is not an
                // integer throws, and the catch ends the scan, keeping the segments found so far.
                mobileNumberSegments.add(Integer.parseInt(tableName.substring(prefixLength)));
            }
        }
        catch(Exception exception)
        {
            return;
        }
        finally
        {
            closeCursor(cursor);
        }
        return;
    }
    private void closeCursor(Cursor cursor)
    {
        // Close errors are logged with Log.wtf and not rethrown, so a failing close does not
        // replace the caller's result.
        if(cursor != null)
            try
            {
                cursor.close();
                return;
            }
            catch(Exception exception)
            {
                Log.wtf(tag, exception);
            }
    }

}
