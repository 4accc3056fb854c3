/*
 * Converts Calendar values to and from a fixed text form of six zero-padded, space-separated
 * fields: day, month, year, hour, minute and second. calToStr and strToCal reverse each other down
 * to whole seconds, and the search row uses strToCal to parse its date columns.
 * getTypeGivenCmdbType opens a library connection, installs it as the current thread's repository
 * context, and maps the model type it looks up to a SearchableTypesEnum value, or to null.
 */
package oracle.sysman.provision.dlib.search;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Formatter;

import oracle.sysman.cmdb.api.CmdbBasicType;
import oracle.sysman.cmdb.api.CmdbBooleanType;
import oracle.sysman.cmdb.api.CmdbDateType;
import oracle.sysman.cmdb.api.CmdbException;
import oracle.sysman.cmdb.api.CmdbManagerFactory;
import oracle.sysman.cmdb.api.CmdbModelManager;
import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.cmdb.api.CmdbNumberType;
import oracle.sysman.cmdb.api.CmdbStringType;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.cmdb.api.CmdbTypeWithLengths;
import oracle.sysman.cmdb.rep.CmdbRepositoryContext;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.dal.LibraryDataSource;
import oracle.sysman.provision.dlib.impl.LibraryDepotImpl;

public class SearchUtil
{
	/**
	 * Converts a calendar to string
	 * @param cal
	 * @return String representation of Calendar
	 */
	public static String calToStr(final Calendar cal)
	{
		// Each field gets its own StringBuilder and Formatter because Formatter.toString returns
		// everything written so far; reusing one Formatter would join the fields together.
		StringBuilder stringBuilder;
		Formatter f;
		stringBuilder = new StringBuilder();
		f = new Formatter(stringBuilder);
		f.format("%02d", cal.get(Calendar.DATE));
		final String dd = f.toString();

		stringBuilder = new StringBuilder();
		f = new Formatter(stringBuilder);
		// Calendar.MONTH counts from zero, so a MONTH of 0 is written as "01".
		f.format("%02d", cal.get(Calendar.MONTH) + 1);
		final String mm = f.toString();

		stringBuilder = new StringBuilder();
		f = new Formatter(stringBuilder);
		// %04d pads short years, so year 987 becomes "0987".
		f.format("%04d", cal.get(Calendar.YEAR));
		final String yyyy = f.toString();

		stringBuilder = new StringBuilder();
		f = new Formatter(stringBuilder);
		f.format("%02d", cal.get(Calendar.HOUR_OF_DAY));
		final String hh24 = f.toString();

		stringBuilder = new StringBuilder();
		f = new Formatter(stringBuilder);
		f.format("%02d", cal.get(Calendar.MINUTE));
		final String mi = f.toString();

		stringBuilder = new StringBuilder();
		f = new Formatter(stringBuilder);
		f.format("%02d", cal.get(Calendar.SECOND));
		final String ss = f.toString();

		return dd + " " + mm + " " + yyyy + " " + hh24 + " " + mi + " " + ss;
	}

	public static Calendar strToCal(final String date)
	{
		final Calendar cal = Calendar.getInstance();
		// clear() removes the current time from the new instance, so the milliseconds, which the
		// text does not carry, end up zero.
		cal.clear();
		// Fewer than six parts throws ArrayIndexOutOfBoundsException, which the catch below does
		// not handle, and a null date throws NullPointerException.
		final String[] parts = date.split(" ");

		try
		{
			cal.set(Calendar.DATE, Integer.parseInt(parts[0]));
			// Subtracting 1 undoes the +1 in calToStr, so "01" sets MONTH to 0.
			cal.set(Calendar.MONTH, Integer.parseInt(parts[1]) - 1);
			cal.set(Calendar.YEAR, Integer.parseInt(parts[2]));
			cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[3]));
			cal.set(Calendar.MINUTE, Integer.parseInt(parts[4]));
			cal.set(Calendar.SECOND, Integer.parseInt(parts[5]));
		}
		catch (final NumberFormatException e)
		{
			// When a field is not numeric, the error is printed and the fields parsed before it
			// stay set, so a partly filled Calendar is returned.
			System.out.println(e);
		}
		return cal;
	}

	/**
	 *
	 * @param cmdbTypeName
	 * @return SearchableTypesEnum
	 * @throws LibraryException 
	 * @throws CmdbException 
	 */
	public static SearchableTypesEnum getTypeGivenCmdbType(final CmdbTypeName cmdbTypeName) throws LibraryException, CmdbException
	{
		Connection connection = null;
		final LibraryDataSource ds = LibraryDepotImpl.instance().getLibraryDataSource();
		try
		{
			// A SQLException here is rethrown as a LibraryException that keeps the cause.
			connection = ds.getConnection();
		}
		catch (final SQLException e)
		{
			throw new LibraryException("Could not get Connection", e);
		}
		final CmdbRepositoryContext crc = new CmdbRepositoryContext();
		crc.setConnection(connection);
		// The repository context is placed on the current thread before the model manager is
		// created and queried, and it stays there after this method returns.
		CmdbManagerFactory.setThreadsCmdbContext(crc);
		final CmdbModelManager cmm = CmdbManagerFactory.createCmdbModelManager();

		final CmdbModeledType cmt = cmm.getModelType(cmdbTypeName);
		if (cmt instanceof CmdbBasicType)
		{
			// Length-bearing types are checked first, and only string types among them map, so any
			// other length-bearing basic type gives null.
			if (cmt instanceof CmdbTypeWithLengths)
			{
				if (cmt instanceof CmdbStringType)
				{
					return SearchableTypesEnum.STRING;
				}
			}
			else if (cmt instanceof CmdbBooleanType)
			{
				return SearchableTypesEnum.BOOLEAN;
			}
			else if (cmt instanceof CmdbDateType)
			{
				return SearchableTypesEnum.DATE;
			}
			else if (cmt instanceof CmdbNumberType)
			{
				return SearchableTypesEnum.NUMBER;
			}
		}
		//add enterprise/composite types here
		return null;
	}

}
