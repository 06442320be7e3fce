/*
 * Room database whose single exposed accessor returns a MyImageDao; Room generates the concrete
 * subclass that implements it.
 */
package com.garrilio.drawing.paint.jp.database;

import androidx.room.RoomDatabase;

import com.garrilio.drawing.paint.jp.dao.MyImageDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract MyImageDao myImageDao();
}
