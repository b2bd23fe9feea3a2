/*
 * Turns script source text into a list of tokens that ends in EOF. The static tokenize method
 * builds a single-use lexer and calls next until EOF appears. Each call to next skips whitespace
 * and comments, then picks a branch by the current character: name or keyword, number, quoted
 * string, double-bracket string, or punctuation. All helpers share the cursor pos and the line
 * counter, and each leaves pos just past what it consumed. Errors are thrown as CompileError
 * carrying the chunk name and a line number.
 */
package fr.zalvetec.computingages.vm.lang;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tokenizes script source text.
 */
public final class Lexer {

	private static final Map<String, TokenType> KEYWORDS = new HashMap<>();

	static {
		// Keywords are the contiguous ordinal range AND through WHILE, so the order of TokenType
		// constants decides which symbols are reserved; any word not in the map becomes NAME.
		for (TokenType t : TokenType.values())
			if (t.ordinal() >= TokenType.AND.ordinal() && t.ordinal() <= TokenType.WHILE.ordinal())
				KEYWORDS.put(t.symbol, t);
	}

	private final String src;
	private final String chunk;
	private int pos;
	/**
	 * One-based line, raised on each newline consumed while skipping space or reading a long
	 * bracket.
	 */
	private int line = 1;

	private Lexer(String src, String chunk) {
		this.src = src;
		this.chunk = chunk;
	}

	/** Tokenizes the whole source; the last token is always EOF. */
	public static List<Token> tokenize(String src, String chunk) {
		Lexer lexer = new Lexer(src, chunk);
		List<Token> tokens = new ArrayList<>();
		Token t;
		do {
			t = lexer.next();
			tokens.add(t);
		} while (t.type() != TokenType.EOF);
		return tokens;
	}

	private CompileError error(String msg) {
		return new CompileError(chunk, line, msg);
	}

	/**
	 * Past the end this returns '\0', which fails every character test here and so acts as an end
	 * marker.
	 */
	private char peek(int offset) {
		int i = pos + offset;
		return i < src.length() ? src.charAt(i) : '\0';
	}

	private Token token(TokenType type, String text) {
		return new Token(type, text, 0, line);
	}

	private Token next() {
		skipSpaceAndComments();
		if (pos >= src.length())
			return token(TokenType.EOF, "");
		char c = src.charAt(pos);

		// Names may start with any Unicode letter or underscore.
		if (Character.isLetter(c) || c == '_') {
			int start = pos;
			while (pos < src.length() && (Character.isLetterOrDigit(src.charAt(pos)) || src.charAt(pos) == '_'))
				pos++;
			String word = src.substring(start, pos);
			TokenType kw = KEYWORDS.get(word);
			return token(kw != null ? kw : TokenType.NAME, word);
		}

		// A dot followed by a digit, as in ".5", starts a number; otherwise the dot is
		// punctuation.
		if (isDigit(c) || (c == '.' && isDigit(peek(1))))
			return number();

		if (c == '"' || c == '\'')
			return string(c);

		// The token takes the line where the long string ends, while a length error reports the
		// line where it started.
		if (c == '[' && peek(1) == '[') {
			int startLine = line;
			String text = checkLength(longBracket(), startLine);
			return new Token(TokenType.STRING, text, 0, line);
		}

		// Consumes the first character so peek(0) in the switch sees the next one, letting longer
		// operators match first.
		pos++;
		return switch (c) {
			case '+' -> token(TokenType.PLUS, "+");
			case '-' -> token(TokenType.MINUS, "-");
			case '*' -> token(TokenType.STAR, "*");
			case '/' -> {
				if (peek(0) == '/') {
					pos++;
					yield token(TokenType.DSLASH, "//");
				}
				yield token(TokenType.SLASH, "/");
			}
			case '%' -> token(TokenType.PERCENT, "%");
			case '^' -> token(TokenType.CARET, "^");
			case '#' -> token(TokenType.HASH, "#");
			case '=' -> {
				if (peek(0) == '=') {
					pos++;
					yield token(TokenType.EQ, "==");
				}
				yield token(TokenType.ASSIGN, "=");
			}
			case '!' -> {
				if (peek(0) == '=') {
					pos++;
					yield token(TokenType.NE, "!=");
				}
				// A lone '!' is rejected; '!=' and '~=' both produce NE.
				throw error("unexpected symbol '!' (use 'not')");
			}
			case '~' -> {
				if (peek(0) == '=') {
					pos++;
					yield token(TokenType.NE, "~=");
				}
				throw error("unexpected symbol '~'");
			}
			case '<' -> {
				if (peek(0) == '=') {
					pos++;
					yield token(TokenType.LE, "<=");
				}
				yield token(TokenType.LT, "<");
			}
			case '>' -> {
				if (peek(0) == '=') {
					pos++;
					yield token(TokenType.GE, ">=");
				}
				yield token(TokenType.GT, ">");
			}
			case '(' -> token(TokenType.LPAREN, "(");
			case ')' -> token(TokenType.RPAREN, ")");
			case '{' -> token(TokenType.LBRACE, "{");
			case '}' -> token(TokenType.RBRACE, "}");
			case '[' -> token(TokenType.LBRACKET, "[");
			case ']' -> token(TokenType.RBRACKET, "]");
			case ';' -> token(TokenType.SEMI, ";");
			case ':' -> token(TokenType.COLON, ":");
			case ',' -> token(TokenType.COMMA, ",");
			case '.' -> {
				if (peek(0) == '.') {
					pos++;
					if (peek(0) == '.') {
						pos++;
						yield token(TokenType.ELLIPSIS, "...");
					}
					yield token(TokenType.CONCAT, "..");
				}
				yield token(TokenType.DOT, ".");
			}
			default -> throw error("unexpected symbol '" + c + "'");
		};
	}

	private void skipSpaceAndComments() {
		while (pos < src.length()) {
			char c = src.charAt(pos);
			// Only '\n' advances the line count; '\r' is skipped as plain whitespace, so CRLF
			// counts each line once.
			if (c == '\n') {
				line++;
				pos++;
			} else if (Character.isWhitespace(c)) {
				pos++;
			} else if (c == '-' && peek(1) == '-') {
				pos += 2;
				// A comment opening with "[[" runs to the first "]]"; otherwise it stops before
				// the newline, which the next pass counts.
				if (peek(0) == '[' && peek(1) == '[') {
					longBracket();
				} else {
					while (pos < src.length() && src.charAt(pos) != '\n')
						pos++;
				}
			} else {
				return;
			}
		}
	}

	/**
	 * Reads to the first "]]" without nesting and drops one line break right after "[[", so
	 * "[[\nab]]" gives "ab"; an unclosed bracket is reported at its opening line.
	 */
	private String longBracket() {
		int startLine = line;
		pos += 2;
		if (peek(0) == '\r') pos++;
		if (peek(0) == '\n') { pos++; line++; }
		int start = pos;
		while (pos < src.length()) {
			char c = src.charAt(pos);
			if (c == ']' && peek(1) == ']') {
				String s = src.substring(start, pos);
				pos += 2;
				return s;
			}
			if (c == '\n')
				line++;
			pos++;
		}
		throw new CompileError(chunk, startLine, "unfinished long string or comment");
	}

	private static boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}

	private static boolean isHex(char c) {
		return isDigit(c) || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
	}

	private Token number() {
		int start = pos;
		double value;
		if (peek(0) == '0' && (peek(1) == 'x' || peek(1) == 'X')) {
			pos += 2;
			int digits = pos;
			while (isHex(peek(0))) pos++;
			if (pos == digits)
				throw error("malformed number near '" + src.substring(start, pos) + "'");
			value = 0;
			// Hex digits are summed as a double, so "0x1F" gives 1*16+15 = 31 and large values
			// lose precision rather than overflow.
			for (int i = digits; i < pos; i++)
				value = value * 16 + Character.digit(src.charAt(i), 16);
		} else {
			while (isDigit(peek(0))) pos++;
			// A second dot means concatenation, not a fraction, so "1..2" lexes as 1, .., 2.
			if (peek(0) == '.' && peek(1) != '.') {
				pos++;
				while (isDigit(peek(0))) pos++;
			}
			if (peek(0) == 'e' || peek(0) == 'E') {
				int save = pos;
				pos++;
				if (peek(0) == '+' || peek(0) == '-') pos++;
				if (!isDigit(peek(0))) {
					// An exponent without digits, as in "1e+", is reported with text up to and
					// including the 'e'.
					pos = save;
					throw error("malformed number near '" + src.substring(start, pos + 1) + "'");
				}
				while (isDigit(peek(0))) pos++;
			}
			value = Double.parseDouble(src.substring(start, pos));
		}
		// A letter or underscore right after the digits, as in "12a", makes the number malformed.
		if (Character.isLetter(peek(0)) || peek(0) == '_')
			throw error("malformed number near '" + src.substring(start, pos + 1) + "'");
		return new Token(TokenType.NUMBER, src.substring(start, pos), value, line);
	}

	/**
	 * A raw newline or end of input before the closing quote is reported at the opening line; bad
	 * escapes report the current line.
	 */
	private Token string(char quote) {
		int startLine = line;
		pos++;
		StringBuilder sb = new StringBuilder();
		while (true) {
			if (pos >= src.length())
				throw new CompileError(chunk, startLine, "unfinished string");
			char c = src.charAt(pos++);
			if (c == quote)
				break;
			if (c == '\n')
				throw new CompileError(chunk, startLine, "unfinished string");
			if (c != '\\') {
				sb.append(c);
				continue;
			}
			char e = peek(0);
			pos++;
			switch (e) {
				case 'n' -> sb.append('\n');
				case 't' -> sb.append('\t');
				case 'r' -> sb.append('\r');
				case '0' -> sb.append('\0');
				case '\\' -> sb.append('\\');
				case '"' -> sb.append('"');
				case '\'' -> sb.append('\'');
				case 'x' -> {
					if (isHex(peek(0)) && isHex(peek(1))) {
						// Two hex digits give one character, so "\x41" appends char 65.
						sb.append((char) Integer.parseInt(src.substring(pos, pos + 2), 16));
						pos += 2;
					} else {
						throw error("hexadecimal digit expected in escape sequence");
					}
				}
				default -> throw error("invalid escape sequence '\\" + e + "'");
			}
		}
		return new Token(TokenType.STRING, checkLength(sb.toString(), startLine), 0, startLine);
	}

	private String checkLength(String s, int startLine) {
		// The limit applies to the decoded text, after escapes are resolved.
		if (s.length() > 65536)
			throw new CompileError(chunk, startLine, "string too long (65536 characters at most)");
		return s;
	}
}
