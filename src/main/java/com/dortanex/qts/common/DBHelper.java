/*
 * Creates and upgrades the local SQLite database file, which holds two tables with the same layout
 * of an auto-increment _id, a classID and a className. SQLiteOpenHelper calls onCreate the first
 * time the database is opened on a device and calls onUpgrade when the stored version is lower
 * than DATABASE_VERSION.
 */
package com.dortanex.qts.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库辅助类,所有的表格在这里先创建。
 */

public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "xrs.db";
    /**
     * Raising this above 1 makes SQLiteOpenHelper run onUpgrade on existing installs, which adds
     * the other column to both tables.
     */
    private static final int DATABASE_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //对应学生端课程类型表
        String recordSql = "CREATE TABLE IF NOT EXISTS " + Common.COLUMNCLASS + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "classID VARCHAR,className VARCHAR)";
        // IF NOT EXISTS lets this statement run without error even if a table with this name is
        // already in the file.
        db.execSQL(recordSql);

        //对应学生端课程类型表
        String recordShowId = "CREATE TABLE IF NOT EXISTS " + Common.SHOWCOLUMNCLASS + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "classID VARCHAR,className VARCHAR)";
        db.execSQL(recordShowId);

    }

    /**
     * Both ALTER statements run whatever oldVersion and newVersion are, so each upgrade adds the
     * other column to both tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //给表添加一个字段
        String sql1 = "ALTER TABLE " + Common.COLUMNCLASS + " ADD COLUMN other STRING";
        db.execSQL(sql1);

        //给表添加一个字段
        String sql2 = "ALTER TABLE " + Common.SHOWCOLUMNCLASS + " ADD COLUMN other STRING";
        db.execSQL(sql2);
    }
}
