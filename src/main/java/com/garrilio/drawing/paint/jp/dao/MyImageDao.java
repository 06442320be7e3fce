/*
 * Room data-access interface that declares no methods.
 */
package com.garrilio.drawing.paint.jp.dao;

import androidx.room.Dao;

@Dao
public interface MyImageDao {
}
