/*
 * Stores favourite players in one SQLite table through a thin wrapper. The constructor opens a
 * writable database via the nested helper, which creates the table on first open and drops and
 * recreates it when the version changes. The insert, query, update and delete methods pass
 * straight through to that handle and return the raw Cursor, row id or row count.
 */
package com.aldavia.prodotatracker.Data

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DBManager {

    private val dbName = "ProDotaTracker"
    private val dbTable = "FavoritPlayers"
    private val colId = "id"
    private val colplayerId = "playerId"
    private val colTeam = "teamName"
    private val colplayerName = "playerName"
    private val colImg = "imgURL"
    private val dbVersion = 1

    private val CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + dbTable +
            " (" + colId + " INTEGER PRIMARY KEY AUTOINCREMENT," + colplayerId + " TEXT," + colImg + " TEXT," +
            colTeam + " TEXT," + colplayerName + " TEXT);"

    /**
     * Null only until the constructor assigns it; every method dereferences it with !!.
     */
    private var db: SQLiteDatabase? = null

    constructor(context: Context){
        // The property initialisers above have already run at this point, so the helper can read
        // dbName, dbVersion and the create statement through this.
        val databaseHelper = DatabaseHelper(this, context)
        db = databaseHelper.writableDatabase
    }

    fun insert(values: ContentValues): Long{
        // Returns the new row id, or -1 if the insert fails.
        return db!!.insert(dbTable,"",values)
    }
    fun queryAll(): Cursor{
        // The caller receives every row and owns the returned Cursor.
        return db!!.rawQuery("select * from $dbTable", null)
    }
    fun queryWhere(playerId: String?): Cursor{
        // bound as an argument so the id cannot alter the statement
        return db!!.rawQuery("select * from $dbTable where $colplayerId = ?", arrayOf(playerId.toString()))
    }

    /**
     * selection holds ? placeholders filled from selectionArgs; returns how many rows were
     * removed.
     */
    fun delete(selection: String, selectionArgs: Array<String>): Int{
        return db!!.delete(dbTable,selection,selectionArgs)
    }

    /**
     * Returns the number of rows changed.
     */
    fun update(values: ContentValues, selection: String, selectionargs: Array<String>): Int{
        return db!!.update(dbTable, values, selection, selectionargs)
    }

    /**
     * Declared nested rather than inner, so it keeps an explicit DBManager reference to reach the
     * table name, version and create statement.
     */
    class DatabaseHelper: SQLiteOpenHelper{

        var context: Context
        private val call: DBManager
        constructor(call: DBManager, context: Context): super(context, call.dbName, null ,call.dbVersion){
            this.context = context
            this.call = call
        }

        /**
         * Runs only when the database file does not exist yet; CREATE TABLE IF NOT EXISTS also
         * tolerates an existing table.
         */
        override fun onCreate(db: SQLiteDatabase?) {
            db!!.execSQL(call.CREATE_TABLE_SQL)
        }

        override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
            // Drops the favourites table and creates it again empty, so saved players are lost on
            // a version change.
            db!!.execSQL("Drop table IF EXISTS "+call.dbTable)
            onCreate(db)
        }
    }
}
