/*
 * Holds one entry of the drive list. Each constructor sets the type and only the field that type
 * uses, so header is null except on HEADER rows and drive is null except on DRIVE rows.
 */
package com.belravel.nfl.mobile.gamestats.drive.list;

import com.belravel.nfl.mobile.gamestats.drive.data.Drive;
import com.belravel.nfl.mobile.gamestats.drive.data.Quarter;

/**
 * A row of the drive list: a quarter's header, one drive, or the placeholder for no drives.
 */
public class DriveRow
{
	public enum Type
	{
		HEADER, DRIVE, NO_DRIVES
	}

	public Type type;
	public String header;
	public Drive drive;

	public DriveRow(Type type)
	{
		this.type = type;
	}

	public DriveRow(Quarter quarter)
	{
		this.type = Type.HEADER;
		this.header = quarter.name;
	}

	public DriveRow(Drive drive)
	{
		this.type = Type.DRIVE;
		this.drive = drive;
	}
}
