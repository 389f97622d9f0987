package app.core;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The rates table as product pages and tiles show it: placeholders take the rates the feed gave,
 * a rate the feed left empty ("-1") shows as N/A, and no raw placeholder reaches a page or tile.
 */
public class HtmlUtilsRatesTest {

    @Test
    public void ratesFillPlaceholdersAndMissingOnesLeaveNoTrace() {
        Map<String, String> rates = new HashMap<>();
        rates.put("IS_RATE", "4.85");
        rates.put("BHL_RATE", "-1");
        assertEquals("<p>Earn 4.85% p.a., home loans N/A% p.a. </p>",
                HtmlUtils.formatMarkup("<p>Earn ${IS_RATE}% p.a., home loans ${BHL_RATE}% p.a. ${OTHER}</p>", rates));
        assertEquals("Save at 4.85% ", HtmlUtils.applyRates("Save at ${IS_RATE}% ${OTHER}", rates, false));
        assertEquals("Fee ${CF_FEE}", HtmlUtils.replaceVariables("Fee ${CF_FEE}", rates));
        assertEquals("Fee ${CF_FEE}", HtmlUtils.replaceVariables("Fee ${CF_FEE}", null));
    }
}
