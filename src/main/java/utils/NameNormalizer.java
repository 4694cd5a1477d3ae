/*
 * Turns a team name into one canonical spelling.
 */
package utils;

import org.jsoup.parser.Parser;

/**
 * Brings a team name from another source (stored bets, text cut out of HLTV's pages) to the app's
 * spelling: HTML entities decoded, surrounding whitespace dropped and inner runs made one space.
 * Callers compare the result ignoring case.
 */
public class NameNormalizer {

    public String normalize(String name) {
        if (name == null) {
            return null;
        }
        return Parser.unescapeEntities(name, false).replace('\u00a0', ' ').trim().replaceAll("\\s+", " ");
    }
}
