/*
 * Names the three traffic tables that LocalStorage maps to table names.
 */
package cn.telmelin.com.telmelin.storage;

enum TABLE_TYPE{
    HOURLY,DAILY,MONTHLY
}
