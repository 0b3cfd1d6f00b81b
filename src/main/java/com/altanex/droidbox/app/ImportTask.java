/*
 * Imports routers from a binary file into the login screen's list or, when export is set, writes
 * the "managed" table out to such a file. The work runs on a background thread behind a progress
 * dialog that cannot be cancelled. In both directions the file holds a four-byte header, then
 * records made of fields, each record ended by two zero bytes; writeField writes the fields and
 * doInBackground parses them inline. Progress counts records, and each error becomes a message
 * string. onPostExecute then either reloads the activity's list or shows that message as a toast.
 */
package com.altanex.droidbox.app;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class ImportTask extends AsyncTask<Void, Integer, Boolean>
{
    final LoginActivity  activity;
    private Context      context;
    private File         file;
    private Boolean      export;
    private ProgressDialog progressDialog;
    private String errorMessage;

    ImportTask( final LoginActivity activity, final Context context, final File file, final boolean export )
    {
        this.activity = activity;
        this.context = context;
        this.file = file;
        this.export = export;
        this.progressDialog = new ProgressDialog( this.context );
        this.progressDialog.setCancelable( false );
    }

    @Override
    protected void onPreExecute()
    {
        this.progressDialog.setMessage( this.context.getString( R.string.dialog_import_reading ) );
        this.progressDialog.show();
    }

    @Override
    protected void onProgressUpdate( final Integer... values )
    {
        this.progressDialog.setMessage( this.context.getString( R.string.dialog_import_imported ) + " " + values[0] );
    }

    @Override
    protected Boolean doInBackground( final Void... voids )
    {
        if( this.export )
        {
            return this.exportList();
        }
        FileInputStream is = null;
        try
        {
            is = new FileInputStream( this.file );
            // The four-byte header is read past without being checked.
            final byte[] firstBytes = new byte[4];
            is.read( firstBytes, 0, 4 );
            int imported = 0;
            int firstSize = is.read();
            while( firstSize != -1 )
            {
                final ContentValues item = new ContentValues();
                // Each field starts with the low byte of its size, so a size byte of 0 ends the
                // record and -1 ends the file. Worked field: a 4-byte key and a 3-byte value give
                // size 8, written as 8, 0, 4, key, value; here fieldSize 8 drops to 7, the 0 is
                // skipped, keyLength is 4 and valueLength is 3.
                for( int fieldSize = firstSize ; fieldSize > 0 ; fieldSize = is.read() )
                {
                    --fieldSize;
                    is.skip( 1L );
                    final int keyLength = is.read();
                    final int valueLength = fieldSize - keyLength;
                    final byte[] rawKey = new byte[keyLength];
                    final byte[] rawValue = new byte[valueLength];
                    is.read( rawKey, 0, keyLength );
                    is.read( rawValue, 0, valueLength );
                    // Keys are wrapped in single quotes to match the quoted names in
                    // DatabaseHelper's lists; a field whose key is in neither list is dropped.
                    final String key = "'" + new String( rawKey, "windows-1251" ) + "'";
                    if( Arrays.asList( DatabaseHelper.OPTION_FLAGS ).indexOf( key ) != -1 )
                    {
                        // A flag keeps only the first byte of its value, read as a signed number;
                        // an empty value throws ArrayIndexOutOfBoundsException, which is reported
                        // as an invalid file.
                        item.put( key, (int) rawValue[0] );
                    }
                    else if( Arrays.asList( DatabaseHelper.COLUMN_NAMES ).indexOf( key ) != -1 )
                    {
                        item.put( key, new String( rawValue, "windows-1251" ) );
                    }
                }
                // Only records whose type is "addr" are stored, through the activity's
                // insertOrUpdate, and only those count towards progress.
                if( item.getAsString( "'type'" ) != null && item.getAsString( "'type'" ).equals( "addr" ) )
                {
                    this.activity.insertOrUpdate( item );
                    this.publishProgress( ++imported );
                }
                // Skips the second zero byte of the record's terminator before reading the first
                // size byte of the next record.
                is.skip( 1L );
                firstSize = is.read();
            }
        }
        catch( final FileNotFoundException e )
        {
            this.errorMessage = this.context.getString( R.string.error_import_file_not_found );
            return false;
        }
        catch( final IOException e )
        {
            this.errorMessage = this.context.getString( R.string.error_import_io );
            return false;
        }
        catch( final NegativeArraySizeException | ArrayIndexOutOfBoundsException e )
        {
            this.errorMessage = this.context.getString( R.string.error_import_invalid_file );
            return false;
        }
        catch( final SQLiteException e )
        {
            this.errorMessage = this.context.getString( R.string.error_import_invalid_file );
            return false;
        }
        finally
        {
            if( is != null )
            {
                try
                {
                    is.close();
                }
                catch( IOException ex )
                {
                }
            }
        }
        return true;
    }

    /** Writes the managed routers to the file in the format that the import reads. */
    private Boolean exportList()
    {
        // Rows are written in _id order; the cursor is closed in the finally block.
        final Cursor cr = this.activity.database.query( "managed", null, null, null, null, null, "_id", null );
        FileOutputStream os = null;
        try
        {
            os = new FileOutputStream( this.file );
            os.write( new byte[] { 0x0F, 0x10, (byte) 0xC0, (byte) 0xBE } );
            int exported = 0;
            while( cr.moveToNext() )
            {
                // Every column is written before every flag, each as one field; a null column is
                // written as an empty value.
                for( final String column : DatabaseHelper.COLUMN_NAMES )
                {
                    // DatabaseHelper quotes its column names but the cursor's names are unquoted,
                    // so the quotes are stripped before the lookup.
                    final String value = cr.getString( cr.getColumnIndex( column.replace( "'", "" ) ) );
                    writeField( os, column, ( value == null ? "" : value ).getBytes( "windows-1251" ) );
                }
                for( final String flag : DatabaseHelper.OPTION_FLAGS )
                {
                    writeField( os, flag, new byte[] { (byte) cr.getInt( cr.getColumnIndex( flag.replace( "'", "" ) ) ) } );
                }
                // Two zero bytes end the record: the import reads the first as a size of 0 and
                // skips the second.
                os.write( new byte[] { 0, 0 } );
                this.publishProgress( ++exported );
            }
        }
        catch( final FileNotFoundException e )
        {
            this.errorMessage = this.context.getString( R.string.error_import_file_not_found );
            return false;
        }
        catch( final IOException e )
        {
            this.errorMessage = this.context.getString( R.string.error_import_io );
            return false;
        }
        finally
        {
            cr.close();
            if( os != null )
            {
                try
                {
                    os.close();
                }
                catch( IOException ex )
                {
                }
            }
        }
        return true;
    }

    /** One field: its size in two bytes, low first, then the key's length, the key and the value. */
    private static void writeField( final FileOutputStream os, final String quotedKey, final byte[] value ) throws IOException
    {
        final byte[] key = quotedKey.replace( "'", "" ).getBytes( "windows-1251" );
        // The size counts the key-length byte, the key and the value; it is written low byte first
        // in two bytes, so only its low 16 bits are kept.
        final int size = 1 + key.length + value.length;
        os.write( new byte[] { (byte) size, (byte) ( size >> 8 ), (byte) key.length } );
        os.write( key );
        os.write( value );
    }

    @Override
    protected void onPostExecute( final Boolean result )
    {
        this.progressDialog.dismiss();
        // On success the activity's list reloads to show the new entries; otherwise the message
        // set by the failing branch is shown.
        if( result )
        {
            this.activity.reloadList();
            return;
        }
        Toast.makeText( this.context, this.errorMessage, Toast.LENGTH_LONG ).show();
    }
}
