package info.Accolade.v4news;

import static org.junit.Assert.assertEquals;

import info.Accolade.v4news.db.DbHandler;
import info.Accolade.v4news.utils.Utils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The rules that the jobs rest on: which rows become headlines, duplicate ids, dates. */
public class RulesTest extends AppTest {

    private static HashMap<String, String> item(int id, String image) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        map.put("title", "news " + id);
        map.put("category", "freshnews");
        map.put("image_path", image);
        return map;
    }

    @Test
    public void headlinesSkipRowsWithoutImageAndStopAtTen() {
        ArrayList<HashMap<String, String>> news = new ArrayList<>();
        for (int id = 1; id <= 12; id++) {
            news.add(item(id, id == 3 ? " " : "img" + id));
        }
        DbHandler db = new DbHandler(app);
        db.addData(news, "kannada");
        List<String> titles = new ArrayList<>();
        for (HashMap<String, String> headline : db.getHeadlines("freshnews")) {
            titles.add(headline.get("title"));
        }
        assertEquals(Arrays.asList("news 1", "news 2", "news 4", "news 5", "news 6", "news 7", "news 8", "news 9", "news 10"), titles);
    }

    @Test
    public void duplicateIdIsSkippedAndTheRestIsStored() {
        HashMap<String, String> again = item(1, "img");
        again.put("title", "duplicate");
        DbHandler db = new DbHandler(app);
        db.addData(new ArrayList<>(Arrays.asList(item(1, "img"), again, item(2, "img"))), "kannada");
        List<String> titles = new ArrayList<>();
        for (HashMap<String, String> row : db.getNews("freshnews")) {
            titles.add(row.get("title"));
        }
        assertEquals(Arrays.asList("news 1", "news 2"), titles);
    }

    @Test
    public void datesAreShortenedAndOtherTextKept() {
        assertEquals("26 Sep 2016", Utils.formattedDate("2016-09-26 16:10:32"));
        assertEquals("yesterday", Utils.formattedDate("yesterday"));
    }
}
