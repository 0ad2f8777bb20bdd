/*
 * Immutable value for one city row, with every field set only by the constructor. getCode and
 * getAreaCode both return the same code field, so either name reads the area code.
 */
package cn.telmelin.com.telmelin.calibrate.location;

/**
 * A row of the city table: its id, its province's id, its name and its area code.
 */
public class City
{
    private int id;
    private int provinceId;
    private String name;
    private int code;

    public City(int id, int provinceId, String name, int code)
    {
        this.id = id;
        this.provinceId = provinceId;
        this.name = name;
        this.code = code;
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public int getCode()
    {
        return code;
    }

    public int getAreaCode()
    {
        return code;
    }
}
