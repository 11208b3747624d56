/*
 * Wraps a JDBC result set together with a Statement, so callers read rows through the standard
 * ResultSet interface and one close releases both. Apart from next and close, each method hands
 * its arguments to the wrapped result set and returns its answer unchanged, so cursor position,
 * column values, warnings and pending row updates all live in that one object. next treats a
 * missing result set as empty. close closes only the statement, relying on JDBC to close the
 * result set with it, and then clears the statement field.
 */
package com.syrerio.xtela.core.objectmodel.kernel;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.io.Reader;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLXML;
import java.util.Calendar;
import java.util.Map;

public class ResultPackage implements java.sql.ResultSet
{
    /**
     * Target of every delegating call; it may be null, in which case next returns false but every
     * method except next and close throws NullPointerException.
     */
    ResultSet m_ResultSet;

    /**
     * Released by close and then set to null; getStatement does not read it.
     */
    Statement m_Statement;

    /**
     * Stores both references as given, with no checks and no calls on either, so both may be null
     * here.
     */
    public ResultPackage(ResultSet rset, Statement stmt)
    {
        m_ResultSet = rset;
        m_Statement = stmt;
    }

    public boolean next() throws SQLException
    {
        // A null result set reads as having no rows, so a while (pkg.next()) loop runs zero times
        // instead of failing.
        if (m_ResultSet == null)
            return false;
        return m_ResultSet.next();
    }

    public void close() throws SQLException
    {
        // A null statement throws NullPointerException here, which is caught and ignored, so a
        // second close, or one on a package built with a null statement, returns without error.
        try
        {
            // Under JDBC, closing a statement also closes its current result set, which is how the
            // wrapped result set gets closed; this class never calls close on it directly.
            m_Statement.close();
        }
        catch (NullPointerException e)
        {
        }

        // Reached only when the statement closed or was null; a SQLException from the statement
        // leaves the method before this point, so the field keeps its reference.
        m_Statement = null;
    }

    // No Mutator methods
    // Analogous to getter methods on java.sql.ResultSet
    public boolean wasNull() throws SQLException
    {
        // Refers to the column read by the most recent getter on the current row; call it only
        // after such a read.
        return m_ResultSet.wasNull();
    }

    /**
     * Column indexes are 1-based, so the first column is 1; an index outside 1 to the column count
     * makes the wrapped result set throw SQLException.
     */
    public String getString(int columnIndex) throws SQLException
    {
        return m_ResultSet.getString(columnIndex);
    }

    /**
     * Primitive getters such as this one return false or 0 for SQL NULL, so pair them with wasNull
     * when NULL must be told apart from a real zero or false.
     */
    public boolean getBoolean(int columnIndex) throws SQLException
    {
        return m_ResultSet.getBoolean(columnIndex);
    }

    public byte getByte(int columnIndex) throws SQLException
    {
        return m_ResultSet.getByte(columnIndex);
    }

    public short getShort(int columnIndex) throws SQLException
    {
        return m_ResultSet.getShort(columnIndex);
    }

    public int getInt(int columnIndex) throws SQLException
    {
        return m_ResultSet.getInt(columnIndex);
    }

    public long getLong(int columnIndex) throws SQLException
    {
        return m_ResultSet.getLong(columnIndex);
    }

    public float getFloat(int columnIndex) throws SQLException
    {
        return m_ResultSet.getFloat(columnIndex);
    }

    public double getDouble(int columnIndex) throws SQLException
    {
        return m_ResultSet.getDouble(columnIndex);
    }

    /**
     * The scale is passed on unchanged for the driver to apply; the one-argument overload further
     * down leaves the scale to the driver.
     */
    public BigDecimal getBigDecimal(int columnIndex, int scale)
        throws SQLException
    {
        return m_ResultSet.getBigDecimal(columnIndex, scale);
    }

    public byte[] getBytes(int columnIndex) throws SQLException
    {
        return m_ResultSet.getBytes(columnIndex);
    }

    /**
     * Returns java.sql.Date, as imported above, and the time-of-day types below are java.sql types
     * as well.
     */
    public Date getDate(int columnIndex) throws SQLException
    {
        return m_ResultSet.getDate(columnIndex);
    }

    public Time getTime(int columnIndex) throws SQLException
    {
        return m_ResultSet.getTime(columnIndex);
    }

    public Timestamp getTimestamp(int columnIndex) throws SQLException
    {
        return m_ResultSet.getTimestamp(columnIndex);
    }

    /**
     * Under JDBC the stream must be read fully before any other column is fetched, since the next
     * getter call closes it; the same holds for the other stream getters.
     */
    public InputStream getAsciiStream(int columnIndex) throws SQLException
    {
        return m_ResultSet.getAsciiStream(columnIndex);
    }

    public InputStream getUnicodeStream(int columnIndex) throws SQLException
    {
        return m_ResultSet.getUnicodeStream(columnIndex);
    }

    public InputStream getBinaryStream(int columnIndex) throws SQLException
    {
        return m_ResultSet.getBinaryStream(columnIndex);
    }

    /**
     * Name-based getters rely on the wrapped result set's lookup, which JDBC makes
     * case-insensitive and which returns the first column when several share a label.
     */
    public String getString(String columnName) throws SQLException
    {
        return m_ResultSet.getString(columnName);
    }

    public boolean getBoolean(String columnName) throws SQLException
    {
        return m_ResultSet.getBoolean(columnName);
    }

    public byte getByte(String columnName) throws SQLException
    {
        return m_ResultSet.getByte(columnName);
    }

    public short getShort(String columnName) throws SQLException
    {
        return m_ResultSet.getShort(columnName);
    }

    public int getInt(String columnName) throws SQLException
    {
        return m_ResultSet.getInt(columnName);
    }

    public long getLong(String columnName) throws SQLException
    {
        return m_ResultSet.getLong(columnName);
    }

    public float getFloat(String columnName) throws SQLException
    {
        return m_ResultSet.getFloat(columnName);
    }

    public double getDouble(String columnName) throws SQLException
    {
        return m_ResultSet.getDouble(columnName);
    }

    public BigDecimal getBigDecimal(String columnName, int scale)
        throws SQLException
    {
        return m_ResultSet.getBigDecimal(columnName, scale);
    }

    public byte[] getBytes(String columnName) throws SQLException
    {
        return m_ResultSet.getBytes(columnName);
    }

    public Date getDate(String columnName) throws SQLException
    {
        return m_ResultSet.getDate(columnName);
    }

    public Time getTime(String columnName) throws SQLException
    {
        return m_ResultSet.getTime(columnName);
    }

    public Timestamp getTimestamp(String columnName) throws SQLException
    {
        return m_ResultSet.getTimestamp(columnName);
    }

    public InputStream getAsciiStream(String columnName) throws SQLException
    {
        return m_ResultSet.getAsciiStream(columnName);
    }

    public InputStream getUnicodeStream(String columnName)
        throws SQLException
    {
        return m_ResultSet.getUnicodeStream(columnName);
    }

    public InputStream getBinaryStream(String columnName)
        throws SQLException
    {
        return m_ResultSet.getBinaryStream(columnName);
    }

    /**
     * Only warnings reported on the result set are returned; warnings on the statement that
     * produced it are kept on that statement.
     */
    public SQLWarning getWarnings() throws SQLException
    {
        return m_ResultSet.getWarnings();
    }

    public void clearWarnings() throws SQLException
    {
        m_ResultSet.clearWarnings();
    }

    public String getCursorName() throws SQLException
    {
        return m_ResultSet.getCursorName();
    }

    /**
     * Use the column count reported here to keep the indexes passed to the int getters within
     * range.
     */
    public ResultSetMetaData getMetaData() throws SQLException
    {
        return m_ResultSet.getMetaData();
    }

    /**
     * The driver picks the Java type from the column's SQL type, and SQL NULL comes back as null,
     * so wasNull is not needed after this call.
     */
    public Object getObject(int columnIndex) throws SQLException
    {
        return m_ResultSet.getObject(columnIndex);
    }

    public Object getObject(String columnName) throws SQLException
    {
        return m_ResultSet.getObject(columnName);
    }

    public int findColumn(String columnName) throws SQLException
    {
        // Maps a label to the 1-based index that the int overloads take; an unknown label makes
        // the wrapped call throw SQLException.
        return m_ResultSet.findColumn(columnName);
    }

    // Methods added to java.sql.ResultSet since JDBC 1, handed on to the
    // wrapped result set.

    public boolean absolute(int rows) throws SQLException
    {
        // Positive counts run from the first row and negative ones from the last, so absolute(1)
        // is the first row, absolute(-1) is the last, and absolute(0) puts the cursor before the
        // first row. These scrolling calls need a scrollable result set type; on a forward-only
        // one the wrapped result set throws SQLException.
        return m_ResultSet.absolute(rows);
    }

    public boolean first() throws SQLException
    {
        return m_ResultSet.first();
    }

    public boolean isAfterLast() throws SQLException
    {
        return m_ResultSet.isAfterLast();
    }

    public boolean isBeforeFirst() throws SQLException
    {
        return m_ResultSet.isBeforeFirst();
    }

    public boolean isClosed() throws SQLException
    {
        // Reports the wrapped result set's own state, so after close it turns true once the
        // statement's close has closed the result set.
        return m_ResultSet.isClosed();
    }

    public boolean isFirst() throws SQLException
    {
        return m_ResultSet.isFirst();
    }

    public boolean isLast() throws SQLException
    {
        return m_ResultSet.isLast();
    }

    public boolean last() throws SQLException
    {
        return m_ResultSet.last();
    }

    public boolean previous() throws SQLException
    {
        return m_ResultSet.previous();
    }

    public boolean relative(int rows) throws SQLException
    {
        // Moves by an offset from the current row, e.g. relative(-2) from row 5 lands on row 3;
        // relative(0) leaves the cursor where it is.
        return m_ResultSet.relative(rows);
    }

    public boolean rowDeleted() throws SQLException
    {
        // Whether a deleted, inserted or updated row is detected at all depends on the driver,
        // which DatabaseMetaData reports per result set type.
        return m_ResultSet.rowDeleted();
    }

    public boolean rowInserted() throws SQLException
    {
        return m_ResultSet.rowInserted();
    }

    public boolean rowUpdated() throws SQLException
    {
        return m_ResultSet.rowUpdated();
    }

    public boolean isWrapperFor(Class<?> type) throws SQLException
    {
        // Answers for the wrapped result set and what it wraps, not for this class.
        return m_ResultSet.isWrapperFor(type);
    }

    public int getConcurrency() throws SQLException
    {
        // CONCUR_READ_ONLY here means every update method further down makes the wrapped result
        // set throw SQLException.
        return m_ResultSet.getConcurrency();
    }

    public int getFetchDirection() throws SQLException
    {
        return m_ResultSet.getFetchDirection();
    }

    public int getFetchSize() throws SQLException
    {
        return m_ResultSet.getFetchSize();
    }

    public int getHoldability() throws SQLException
    {
        return m_ResultSet.getHoldability();
    }

    public int getRow() throws SQLException
    {
        // The 1-based number of the current row; it is 0 when the cursor is on no row, such as
        // before the first or after the last row.
        return m_ResultSet.getRow();
    }

    public int getType() throws SQLException
    {
        // TYPE_FORWARD_ONLY here means only next moves the cursor, and the other positioning calls
        // throw SQLException.
        return m_ResultSet.getType();
    }

    public Reader getCharacterStream(int columnIndex) throws SQLException
    {
        return m_ResultSet.getCharacterStream(columnIndex);
    }

    public Reader getCharacterStream(String columnLabel) throws SQLException
    {
        return m_ResultSet.getCharacterStream(columnLabel);
    }

    public Reader getNCharacterStream(int columnIndex) throws SQLException
    {
        return m_ResultSet.getNCharacterStream(columnIndex);
    }

    public Reader getNCharacterStream(String columnLabel) throws SQLException
    {
        return m_ResultSet.getNCharacterStream(columnLabel);
    }

    public <T> T getObject(int columnIndex, Class<T> type) throws SQLException
    {
        // Asks the driver to convert the column to the given class; a conversion it does not
        // support throws SQLException.
        return m_ResultSet.getObject(columnIndex, type);
    }

    public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException
    {
        // The map tells the driver which Java class to build for each user-defined SQL type name
        // met in the column.
        return m_ResultSet.getObject(columnIndex, map);
    }

    public <T> T getObject(String columnLabel, Class<T> type) throws SQLException
    {
        return m_ResultSet.getObject(columnLabel, type);
    }

    public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException
    {
        return m_ResultSet.getObject(columnLabel, map);
    }

    public <T> T unwrap(Class<T> type) throws SQLException
    {
        // Matched against the wrapped result set and what it wraps, rather than against this
        // class.
        return m_ResultSet.unwrap(type);
    }

    public String getNString(int columnIndex) throws SQLException
    {
        return m_ResultSet.getNString(columnIndex);
    }

    public String getNString(String columnLabel) throws SQLException
    {
        return m_ResultSet.getNString(columnLabel);
    }

    public BigDecimal getBigDecimal(int columnIndex) throws SQLException
    {
        // Returns the value with the scale the driver reads, unlike the older overload above that
        // takes a scale.
        return m_ResultSet.getBigDecimal(columnIndex);
    }

    public BigDecimal getBigDecimal(String columnLabel) throws SQLException
    {
        return m_ResultSet.getBigDecimal(columnLabel);
    }

    public URL getURL(int columnIndex) throws SQLException
    {
        // A column value that is not a well-formed URL makes the driver throw SQLException.
        return m_ResultSet.getURL(columnIndex);
    }

    public URL getURL(String columnLabel) throws SQLException
    {
        return m_ResultSet.getURL(columnLabel);
    }

    public Array getArray(int columnIndex) throws SQLException
    {
        return m_ResultSet.getArray(columnIndex);
    }

    public Array getArray(String columnLabel) throws SQLException
    {
        return m_ResultSet.getArray(columnLabel);
    }

    public Blob getBlob(int columnIndex) throws SQLException
    {
        // Under JDBC a Blob, Clob or NClob stays valid at least for the transaction in which it
        // was created.
        return m_ResultSet.getBlob(columnIndex);
    }

    public Blob getBlob(String columnLabel) throws SQLException
    {
        return m_ResultSet.getBlob(columnLabel);
    }

    public Clob getClob(int columnIndex) throws SQLException
    {
        return m_ResultSet.getClob(columnIndex);
    }

    public Clob getClob(String columnLabel) throws SQLException
    {
        return m_ResultSet.getClob(columnLabel);
    }

    public Date getDate(int columnIndex, Calendar x) throws SQLException
    {
        // The calendar supplies the time zone the driver uses to build the value when the database
        // stores none; the time and timestamp overloads below work the same way.
        return m_ResultSet.getDate(columnIndex, x);
    }

    public Date getDate(String columnLabel, Calendar x) throws SQLException
    {
        return m_ResultSet.getDate(columnLabel, x);
    }

    public NClob getNClob(int columnIndex) throws SQLException
    {
        return m_ResultSet.getNClob(columnIndex);
    }

    public NClob getNClob(String columnLabel) throws SQLException
    {
        return m_ResultSet.getNClob(columnLabel);
    }

    public Ref getRef(int columnIndex) throws SQLException
    {
        return m_ResultSet.getRef(columnIndex);
    }

    public Ref getRef(String columnLabel) throws SQLException
    {
        return m_ResultSet.getRef(columnLabel);
    }

    public RowId getRowId(int columnIndex) throws SQLException
    {
        return m_ResultSet.getRowId(columnIndex);
    }

    public RowId getRowId(String columnLabel) throws SQLException
    {
        return m_ResultSet.getRowId(columnLabel);
    }

    public SQLXML getSQLXML(int columnIndex) throws SQLException
    {
        return m_ResultSet.getSQLXML(columnIndex);
    }

    public SQLXML getSQLXML(String columnLabel) throws SQLException
    {
        return m_ResultSet.getSQLXML(columnLabel);
    }

    public Statement getStatement() throws SQLException
    {
        // Asks the result set rather than reading m_Statement, so the answer does not change when
        // close clears that field.
        return m_ResultSet.getStatement();
    }

    public Time getTime(int columnIndex, Calendar x) throws SQLException
    {
        return m_ResultSet.getTime(columnIndex, x);
    }

    public Time getTime(String columnLabel, Calendar x) throws SQLException
    {
        return m_ResultSet.getTime(columnLabel, x);
    }

    public Timestamp getTimestamp(int columnIndex, Calendar x) throws SQLException
    {
        return m_ResultSet.getTimestamp(columnIndex, x);
    }

    public Timestamp getTimestamp(String columnLabel, Calendar x) throws SQLException
    {
        return m_ResultSet.getTimestamp(columnLabel, x);
    }

    public void afterLast() throws SQLException
    {
        // Under JDBC, afterLast and beforeFirst have no effect when the result set holds no rows.
        m_ResultSet.afterLast();
    }

    public void beforeFirst() throws SQLException
    {
        m_ResultSet.beforeFirst();
    }

    public void cancelRowUpdates() throws SQLException
    {
        // Drops changes from update calls on the current row if they were made before updateRow;
        // on the insert row the wrapped call throws SQLException.
        m_ResultSet.cancelRowUpdates();
    }

    public void deleteRow() throws SQLException
    {
        // Removes the current row from the result set and from the database; the insert row cannot
        // be deleted this way.
        m_ResultSet.deleteRow();
    }

    public void insertRow() throws SQLException
    {
        // Valid only while the cursor is on the insert row, and every non-nullable column must
        // have been given a value there first.
        m_ResultSet.insertRow();
    }

    public void moveToCurrentRow() throws SQLException
    {
        // Returns from the insert row to the row remembered by moveToInsertRow; on any other row
        // it does nothing.
        m_ResultSet.moveToCurrentRow();
    }

    public void moveToInsertRow() throws SQLException
    {
        // A typical insert goes moveToInsertRow, one update call per column, insertRow, and then
        // moveToCurrentRow.
        m_ResultSet.moveToInsertRow();
    }

    public void refreshRow() throws SQLException
    {
        // Reloads the current row from the database; updates made since the last updateRow are
        // lost if this runs first.
        m_ResultSet.refreshRow();
    }

    public void setFetchDirection(int rows) throws SQLException
    {
        // Though named rows, the argument is FETCH_FORWARD, FETCH_REVERSE or FETCH_UNKNOWN, and a
        // forward-only result set accepts only FETCH_FORWARD.
        m_ResultSet.setFetchDirection(rows);
    }

    public void setFetchSize(int rows) throws SQLException
    {
        // A hint for how many rows the driver fetches per round trip; 0 leaves the choice to the
        // driver, and a negative value throws SQLException.
        m_ResultSet.setFetchSize(rows);
    }

    public void updateArray(int columnIndex, Array x) throws SQLException
    {
        // Each update method changes only the current row or the insert row held by the wrapped
        // result set; the database sees the change once updateRow or insertRow runs.
        m_ResultSet.updateArray(columnIndex, x);
    }

    public void updateArray(String columnLabel, Array x) throws SQLException
    {
        m_ResultSet.updateArray(columnLabel, x);
    }

    public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException
    {
        // Forms without a length read the stream to its end; the int and long forms give the
        // length in bytes, for the binary stream forms too.
        m_ResultSet.updateAsciiStream(columnIndex, x);
    }

    public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException
    {
        m_ResultSet.updateAsciiStream(columnIndex, x, length);
    }

    public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException
    {
        m_ResultSet.updateAsciiStream(columnIndex, x, length);
    }

    public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException
    {
        m_ResultSet.updateAsciiStream(columnLabel, x);
    }

    public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException
    {
        m_ResultSet.updateAsciiStream(columnLabel, x, length);
    }

    public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException
    {
        m_ResultSet.updateAsciiStream(columnLabel, x, length);
    }

    public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException
    {
        m_ResultSet.updateBigDecimal(columnIndex, x);
    }

    public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException
    {
        m_ResultSet.updateBigDecimal(columnLabel, x);
    }

    public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException
    {
        m_ResultSet.updateBinaryStream(columnIndex, x);
    }

    public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException
    {
        m_ResultSet.updateBinaryStream(columnIndex, x, length);
    }

    public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException
    {
        m_ResultSet.updateBinaryStream(columnIndex, x, length);
    }

    public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException
    {
        m_ResultSet.updateBinaryStream(columnLabel, x);
    }

    public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException
    {
        m_ResultSet.updateBinaryStream(columnLabel, x, length);
    }

    public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException
    {
        m_ResultSet.updateBinaryStream(columnLabel, x, length);
    }

    public void updateBlob(int columnIndex, InputStream x) throws SQLException
    {
        // The InputStream forms take the BLOB's new content from the stream, with the long form
        // stating how many bytes it holds.
        m_ResultSet.updateBlob(columnIndex, x);
    }

    public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException
    {
        m_ResultSet.updateBlob(columnIndex, x, length);
    }

    public void updateBlob(int columnIndex, Blob x) throws SQLException
    {
        m_ResultSet.updateBlob(columnIndex, x);
    }

    public void updateBlob(String columnLabel, InputStream x) throws SQLException
    {
        m_ResultSet.updateBlob(columnLabel, x);
    }

    public void updateBlob(String columnLabel, InputStream x, long length) throws SQLException
    {
        m_ResultSet.updateBlob(columnLabel, x, length);
    }

    public void updateBlob(String columnLabel, Blob x) throws SQLException
    {
        m_ResultSet.updateBlob(columnLabel, x);
    }

    public void updateBoolean(int columnIndex, boolean x) throws SQLException
    {
        m_ResultSet.updateBoolean(columnIndex, x);
    }

    public void updateBoolean(String columnLabel, boolean x) throws SQLException
    {
        m_ResultSet.updateBoolean(columnLabel, x);
    }

    public void updateByte(int columnIndex, byte x) throws SQLException
    {
        m_ResultSet.updateByte(columnIndex, x);
    }

    public void updateByte(String columnLabel, byte x) throws SQLException
    {
        m_ResultSet.updateByte(columnLabel, x);
    }

    public void updateBytes(int columnIndex, byte[] x) throws SQLException
    {
        m_ResultSet.updateBytes(columnIndex, x);
    }

    public void updateBytes(String columnLabel, byte[] x) throws SQLException
    {
        m_ResultSet.updateBytes(columnLabel, x);
    }

    public void updateCharacterStream(int columnIndex, Reader x) throws SQLException
    {
        // Lengths in the character stream and Clob forms count characters, not the bytes counted
        // by the ASCII and binary forms.
        m_ResultSet.updateCharacterStream(columnIndex, x);
    }

    public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException
    {
        m_ResultSet.updateCharacterStream(columnIndex, x, length);
    }

    public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException
    {
        m_ResultSet.updateCharacterStream(columnIndex, x, length);
    }

    public void updateCharacterStream(String columnLabel, Reader x) throws SQLException
    {
        m_ResultSet.updateCharacterStream(columnLabel, x);
    }

    public void updateCharacterStream(String columnLabel, Reader x, int length) throws SQLException
    {
        m_ResultSet.updateCharacterStream(columnLabel, x, length);
    }

    public void updateCharacterStream(String columnLabel, Reader x, long length) throws SQLException
    {
        m_ResultSet.updateCharacterStream(columnLabel, x, length);
    }

    public void updateClob(int columnIndex, Reader x) throws SQLException
    {
        m_ResultSet.updateClob(columnIndex, x);
    }

    public void updateClob(int columnIndex, Reader x, long length) throws SQLException
    {
        m_ResultSet.updateClob(columnIndex, x, length);
    }

    public void updateClob(int columnIndex, Clob x) throws SQLException
    {
        m_ResultSet.updateClob(columnIndex, x);
    }

    public void updateClob(String columnLabel, Reader x) throws SQLException
    {
        m_ResultSet.updateClob(columnLabel, x);
    }

    public void updateClob(String columnLabel, Reader x, long length) throws SQLException
    {
        m_ResultSet.updateClob(columnLabel, x, length);
    }

    public void updateClob(String columnLabel, Clob x) throws SQLException
    {
        m_ResultSet.updateClob(columnLabel, x);
    }

    public void updateDate(int columnIndex, Date x) throws SQLException
    {
        m_ResultSet.updateDate(columnIndex, x);
    }

    public void updateDate(String columnLabel, Date x) throws SQLException
    {
        m_ResultSet.updateDate(columnLabel, x);
    }

    public void updateDouble(int columnIndex, double x) throws SQLException
    {
        m_ResultSet.updateDouble(columnIndex, x);
    }

    public void updateDouble(String columnLabel, double x) throws SQLException
    {
        m_ResultSet.updateDouble(columnLabel, x);
    }

    public void updateFloat(int columnIndex, float x) throws SQLException
    {
        m_ResultSet.updateFloat(columnIndex, x);
    }

    public void updateFloat(String columnLabel, float x) throws SQLException
    {
        m_ResultSet.updateFloat(columnLabel, x);
    }

    public void updateInt(int columnIndex, int x) throws SQLException
    {
        m_ResultSet.updateInt(columnIndex, x);
    }

    public void updateInt(String columnLabel, int x) throws SQLException
    {
        m_ResultSet.updateInt(columnLabel, x);
    }

    public void updateLong(int columnIndex, long x) throws SQLException
    {
        m_ResultSet.updateLong(columnIndex, x);
    }

    public void updateLong(String columnLabel, long x) throws SQLException
    {
        m_ResultSet.updateLong(columnLabel, x);
    }

    public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException
    {
        // The N-prefixed methods target national character columns such as NCHAR, NVARCHAR and
        // NCLOB.
        m_ResultSet.updateNCharacterStream(columnIndex, x);
    }

    public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException
    {
        m_ResultSet.updateNCharacterStream(columnIndex, x, length);
    }

    public void updateNCharacterStream(String columnLabel, Reader x) throws SQLException
    {
        m_ResultSet.updateNCharacterStream(columnLabel, x);
    }

    public void updateNCharacterStream(String columnLabel, Reader x, long length) throws SQLException
    {
        m_ResultSet.updateNCharacterStream(columnLabel, x, length);
    }

    public void updateNClob(int columnIndex, Reader x) throws SQLException
    {
        m_ResultSet.updateNClob(columnIndex, x);
    }

    public void updateNClob(int columnIndex, Reader x, long length) throws SQLException
    {
        m_ResultSet.updateNClob(columnIndex, x, length);
    }

    public void updateNClob(int columnIndex, NClob x) throws SQLException
    {
        m_ResultSet.updateNClob(columnIndex, x);
    }

    public void updateNClob(String columnLabel, Reader x) throws SQLException
    {
        m_ResultSet.updateNClob(columnLabel, x);
    }

    public void updateNClob(String columnLabel, Reader x, long length) throws SQLException
    {
        m_ResultSet.updateNClob(columnLabel, x, length);
    }

    public void updateNClob(String columnLabel, NClob x) throws SQLException
    {
        m_ResultSet.updateNClob(columnLabel, x);
    }

    public void updateNString(int columnIndex, String x) throws SQLException
    {
        m_ResultSet.updateNString(columnIndex, x);
    }

    public void updateNString(String columnLabel, String x) throws SQLException
    {
        m_ResultSet.updateNString(columnLabel, x);
    }

    public void updateNull(int columnIndex) throws SQLException
    {
        // Use this for SQL NULL, since the primitive update methods cannot take null.
        m_ResultSet.updateNull(columnIndex);
    }

    public void updateNull(String columnLabel) throws SQLException
    {
        m_ResultSet.updateNull(columnLabel);
    }

    public void updateObject(int columnIndex, Object x) throws SQLException
    {
        m_ResultSet.updateObject(columnIndex, x);
    }

    public void updateObject(int columnIndex, Object x, int length) throws SQLException
    {
        // For a BigDecimal, JDBC reads the int as the number of digits after the decimal point,
        // for an InputStream or Reader as the stream's length, and ignores it for other types.
        m_ResultSet.updateObject(columnIndex, x, length);
    }

    public void updateObject(String columnLabel, Object x) throws SQLException
    {
        m_ResultSet.updateObject(columnLabel, x);
    }

    public void updateObject(String columnLabel, Object x, int length) throws SQLException
    {
        m_ResultSet.updateObject(columnLabel, x, length);
    }

    public void updateRef(int columnIndex, Ref x) throws SQLException
    {
        m_ResultSet.updateRef(columnIndex, x);
    }

    public void updateRef(String columnLabel, Ref x) throws SQLException
    {
        m_ResultSet.updateRef(columnLabel, x);
    }

    public void updateRow() throws SQLException
    {
        // Writes the pending changes of the current row to the database; on the insert row the
        // wrapped call throws SQLException.
        m_ResultSet.updateRow();
    }

    public void updateRowId(int columnIndex, RowId x) throws SQLException
    {
        m_ResultSet.updateRowId(columnIndex, x);
    }

    public void updateRowId(String columnLabel, RowId x) throws SQLException
    {
        m_ResultSet.updateRowId(columnLabel, x);
    }

    public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException
    {
        m_ResultSet.updateSQLXML(columnIndex, x);
    }

    public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException
    {
        m_ResultSet.updateSQLXML(columnLabel, x);
    }

    public void updateShort(int columnIndex, short x) throws SQLException
    {
        m_ResultSet.updateShort(columnIndex, x);
    }

    public void updateShort(String columnLabel, short x) throws SQLException
    {
        m_ResultSet.updateShort(columnLabel, x);
    }

    public void updateString(int columnIndex, String x) throws SQLException
    {
        m_ResultSet.updateString(columnIndex, x);
    }

    public void updateString(String columnLabel, String x) throws SQLException
    {
        m_ResultSet.updateString(columnLabel, x);
    }

    public void updateTime(int columnIndex, Time x) throws SQLException
    {
        m_ResultSet.updateTime(columnIndex, x);
    }

    public void updateTime(String columnLabel, Time x) throws SQLException
    {
        m_ResultSet.updateTime(columnLabel, x);
    }

    public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException
    {
        m_ResultSet.updateTimestamp(columnIndex, x);
    }

    public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException
    {
        m_ResultSet.updateTimestamp(columnLabel, x);
    }
}
