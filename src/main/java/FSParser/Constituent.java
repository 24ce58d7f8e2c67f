package FSParser;

/**
 * One constituent of the parsed sentence: a span of the parser's cnlString, end exclusive, and the
 * head inside it. An empty constituent and a missing head have the position -1.
 */
public class Constituent {
    /**
     * Replaced by the parser with a role such as "source" when the phrase's transition word has
     * one.
     */
    String name;
    int startPosition = -1;
    int endPosition = -1;
    int headPosition = -1;
    /**
     * Head width in characters. The head spans from headPosition up to headPosition plus this
     * value.
     */
    int headLength = 0;

    Constituent(String name) {
        this.name = name;
    }

    public int endPosition() {
        return endPosition;
    }

    public int headPosition() {
        return headPosition;
    }

    public int headLength() {
        return headLength;
    }
}
