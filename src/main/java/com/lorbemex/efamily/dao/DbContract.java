/*
 * Root content URI that each table class extends with its name.
 */
package com.lorbemex.efamily.dao;

import android.net.Uri;

final public class DbContract {
	
    public static final Uri uri = Uri.parse( "content://ujet.efamily.db" );
}
