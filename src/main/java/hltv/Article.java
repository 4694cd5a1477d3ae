/*
 * Immutable holder for one news article read by HltvClient.getArticle. It holds four strings,
 * fixed at construction.
 */
package hltv;

/**
 * An HLTV news article: title, author, date and its text as HTML.
 */
public class Article {

    private final String title;
    private final String author;
    private final String date;
    /**
     * Markup is kept as it was on the page, for example "<p>Alpha won.</p>", and is not turned
     * into plain text.
     */
    private final String text;

    public Article(String title, String author, String date, String text) {
        this.title = title;
        this.author = author;
        this.date = date;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getDate() {
        return date;
    }

    public String getText() {
        return text;
    }
}
