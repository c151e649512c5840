/*
 * Parses widget feeds into WidgetData after wrapping each body in a Widget root and reading it
 * with NodeFactory. Before each test the default time zone and locale are set to New York and US,
 * and they are restored after. The formatted game date and time can therefore be compared with
 * fixed strings on any machine. The two tests cover a feed with media and a game, and one with
 * neither.
 */
package com.belravel.nba.mobile.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belravel.common.android.xml.NodeFactory;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetDataTest {

	/**
	 * The score bar both feeds share: the home and away teams with tricode, record and score, and
	 * the time and date.
	 */
	private static final String SCORE_BAR = "<ScoreBar ScoreType=\"S\" TimeType=\"P\">"
			+ "<HomeTeam TriCode=\"SF\" Record=\"7-2\" Score=\"0\"/><AwayTeam TriCode=\"CHI\" Record=\"5-4\" Score=\"0\"/>"
			+ "<Times><Time>1:00 PM</Time><Date>11/28</Date></Times></ScoreBar>";

	/**
	 * The machine's defaults, saved so restore can put them back for later tests.
	 */
	private TimeZone zone;
	private Locale locale;

	@Before
	public void eastern() {
		zone = TimeZone.getDefault();
		locale = Locale.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		Locale.setDefault(Locale.US);
	}

	@After
	public void restore() {
		TimeZone.setDefault(zone);
		Locale.setDefault(locale);
	}

	private static WidgetData parse(String body) {
		// Feed bodies are given without a root, so one is added before parsing.
		return new WidgetData(NodeFactory.nodeFromBytes(("<Widget>" + body + "</Widget>").getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void parsesAWidgetFeedWithMediaAndAGame() {
		WidgetData data = parse("<State>P</State><Update>600000</Update>" + SCORE_BAR
				+ "<Items><Team>SF</Team></Items>"
				+ "<Media><Team>SF</Team><Headline>Game day</Headline>"
				+ "<Item Id=\"7\" Headline=\"Practice report\"><Tricode>SF</Tricode><Description>Who is in</Description></Item></Media>"
				+ "<Game State1=\"PRE\"><HomeTeam TriCode=\"SF\" Record=\"7-2\"/><AwayTeam TriCode=\"CHI\"/>"
				+ "<IsTBA>TRUE</IsTBA><TBAText/><Timestamp>2010-11-28T18:00:00Z</Timestamp></Game>");

		// The state text "P" gives PREVIEW.
		assertEquals(WidgetData.State.PREVIEW, data.state);
		assertEquals(600000L, data.updatePeriod);
		assertEquals("CHI", data.scoreData.awayTeam.triCode);
		assertEquals("Game day", data.mediaData.headline);
		assertEquals(1, data.mediaData.headlines.size());
		assertEquals("7", data.mediaData.headlines.get(0).id);
		assertEquals("Who is in", data.mediaData.headlines.get(0).description);
		assertEquals("PRE", data.gameData.state1);
		assertEquals("7-2", data.gameData.homeTeam.record);
		assertTrue(data.gameData.isTBA);
		// An empty TBAText element still yields the text "TBA".
		assertEquals("TBA", data.gameData.tBAText);
		assertEquals("1:00 PM", data.gameData.time);
		assertEquals("SUN, NOV 28", data.gameData.date);
	}

	@Test
	public void withoutMediaOrGameTheItemsAndNoGameAreKept() {
		WidgetData data = parse("<State>X</State>" + SCORE_BAR
				+ "<Items><Team>SF</Team><Item Id=\"1\" Headline=\"h\"/></Items>");

		// The state text "X" gives GAME.
		assertEquals(WidgetData.State.GAME, data.state);
		// With no Update element, the update period is 0.
		assertEquals(0L, data.updatePeriod);
		// Without a Media element, the media data comes from Items: its team and its one item.
		assertEquals("SF", data.mediaData.team);
		assertEquals(1, data.mediaData.headlines.size());
		// With no Game element there is no game data at all.
		assertNull(data.gameData);
	}
}
