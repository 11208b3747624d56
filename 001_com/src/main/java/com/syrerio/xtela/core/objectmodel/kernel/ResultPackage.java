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

public class ResultPackage implements java.sql.ResultSet
{
    ResultSet m_ResultSet;

    Statement m_Statement;

    public ResultPackage(ResultSet rset, Statement stmt)
    {
        m_ResultSet = rset;
        m_Statement = stmt;
    }

    public boolean next() throws SQLException
    {
        if (m_ResultSet == null)
            return false;
        return m_ResultSet.next();
    }

    public void close() throws SQLException
    {
        try
        {
            m_Statement.close();
        }
        catch (NullPointerException e)
        {
        }

        m_Statement = null;
    }

    // No Mutator methods
    // Analogous to getter methods on java.sql.ResultSet
    public boolean wasNull() throws SQLException
    {
        return m_ResultSet.wasNull();
    }

    public String getString(int columnIndex) throws SQLException
    {
        return m_ResultSet.getString(columnIndex);
    }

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

    public BigDecimal getBigDecimal(int columnIndex, int scale)
        throws SQLException
    {
        return m_ResultSet.getBigDecimal(columnIndex, scale);
    }

    public byte[] getBytes(int columnIndex) throws SQLException
    {
        return m_ResultSet.getBytes(columnIndex);
    }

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

    public ResultSetMetaData getMetaData() throws SQLException
    {
        return m_ResultSet.getMetaData();
    }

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
        return m_ResultSet.findColumn(columnName);
    }

}
