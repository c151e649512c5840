/*
 * Holds one row of the sortable roster list; type tells which single field each constructor fills:
 * group_header for Group, section for SortHeader, player for Player.
 */
package com.belravel.nfl.mobile.roster.list;

import com.belravel.nfl.mobile.statistics.roster.data.RosterPlayer;
import com.belravel.nfl.mobile.statistics.roster.data.RosterSection;
import com.belravel.nfl.mobile.statistics.roster.data.RosterTeam;

public class SortRosterRow
{
  public Type type;
  public String group_header;
  public RosterSection section;
  public RosterTeam team;
  public RosterPlayer player;

  /**
   * The declaration order sets the ordinals that the adapter uses as view types.
   */
  public enum Type
  {
    Group, SortHeader, Player
  }

  public SortRosterRow(final RosterPlayer player_, final int shadedCol)
  {
    player = player_;
    type = Type.Player;
  }

  public SortRosterRow(final RosterSection section_, final int shadedCol)
  {
    section = section_;
    type = Type.SortHeader;
  }

  public SortRosterRow(final String header)
  {
    group_header = header;
    type = Type.Group;
  }
}
