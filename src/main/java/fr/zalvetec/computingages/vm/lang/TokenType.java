package fr.zalvetec.computingages.vm.lang;

/**
 * Token kinds. The keywords stand together from {@link #AND} to {@link #WHILE}: the lexer
 * reserves that range, each word spelled by its {@link #symbol}.
 */
public enum TokenType {
    NAME("<name>"), NUMBER("<number>"), STRING("<string>"), EOF("<eof>"),

    AND("and"), BREAK("break"), DO("do"), ELSE("else"), ELSEIF("elseif"), END("end"), FALSE("false"),
    FOR("for"), FUNCTION("function"), IF("if"), IN("in"), LOCAL("local"), NIL("nil"), NOT("not"), OR("or"),
    REPEAT("repeat"), RETURN("return"), THEN("then"), TRUE("true"), UNTIL("until"), WHILE("while"),

    PLUS("+"), MINUS("-"), STAR("*"), SLASH("/"), DSLASH("//"), PERCENT("%"), CARET("^"), HASH("#"),
    CONCAT(".."), EQ("=="), NE("~="), LT("<"), LE("<="), GT(">"), GE(">="), ASSIGN("="),
    LPAREN("("), RPAREN(")"), LBRACE("{"), RBRACE("}"), LBRACKET("["), RBRACKET("]"),
    SEMI(";"), COLON(":"), COMMA(","), DOT("."), ELLIPSIS("...");

    /** The token's text as written in source, used in error messages. */
    public final String symbol;

    TokenType(String symbol) {
        this.symbol = symbol;
    }
}
