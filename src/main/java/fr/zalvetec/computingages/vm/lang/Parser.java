/*
 * Turns source text into an Ast.Block by recursive descent. parse tokenizes with Lexer, then
 * block() reads statements until a token that can end a block, and parse then requires the
 * remaining token to be EOF. Statements are chosen by their first token, and expressions use
 * precedence climbing in subExpr with separate left and right priorities. All methods share the
 * cursor index into the token list and a depth counter that bounds recursion. Errors are
 * CompileError values tagged with the chunk and, in most cases, the current token's line.
 */
package fr.zalvetec.computingages.vm.lang;

import java.util.ArrayList;
import java.util.List;

/**
 * Parseur récursif-descendant produisant un {@link Ast.Block} complet à partir des tokens de
 * {@link Lexer}.
 */
public final class Parser {

    /**
     * peek reads tokens.get(index) with no bounds check, so the list is expected to end with an
     * EOF token; no parsing path consumes EOF, so the cursor stays on it.
     */
    private final List<Token> tokens;
    private final String chunk;
    /**
     * Position of the next unread token; it only moves forward, through advance and accept.
     */
    private int index;

    private Parser(List<Token> tokens, String chunk) {
        this.tokens = tokens;
        this.chunk = chunk;
    }

    /** Parse un bloc complet en terminant obligatoirement à EOF. */
    public static Ast.Block parse(String source, String chunk) {
        var p = new Parser(Lexer.tokenize(source, chunk), chunk);
        Ast.Block block = p.block();
        // block() also stops at END, ELSE, ELSEIF or UNTIL, so a stray closer at top level, as in
        // `f() end`, ends the block early and is reported here.
        if (p.peek().type() != TokenType.EOF) {
            throw p.error("'<eof>' expected near " + p.peek().describe());
        }
        return block;
    }

    // ===========================================================================
    // Utilitaires
    // ===========================================================================

    private Token peek() {
        return tokens.get(index);
    }

    private Token advance() {
        // Returns the current token and then moves past it; callers often keep only its line for
        // the node they build.
        return tokens.get(index++);
    }

    private boolean check(TokenType type) {
        return peek().type() == type;
    }

    /**
     * Consumes the token only when it matches, so it serves for optional tokens and for separator
     * loops such as `while (accept(COMMA))`.
     */
    private boolean accept(TokenType type) {
        if (check(type)) {
            index++;
            return true;
        }
        return false;
    }

    private Token expect(TokenType type) {
        if (!check(type)) {
            throw error("'" + type.symbol + "' expected near " + peek().describe());
        }
        return advance();
    }

    private void expectClosing(TokenType type, TokenType opener, int openLine) {
        if (check(type)) {
            advance();
            return;
        }
        if (openLine == peek().line()) {
            throw error("'" + type.symbol + "' expected near " + peek().describe());
        }
        throw error("'" + type.symbol + "' expected (to close '" + opener.symbol
                + "' at line " + openLine + ") near " + peek().describe());
    }

    private String name() {
        return expect(TokenType.NAME).text();
    }

    /**
     * Builds but does not throw the error; the line is that of the current token, not of the
     * construct being parsed.
     */
    private CompileError error(String msg) {
        return new CompileError(chunk, peek().line(), msg);
    }

    // ===========================================================================
    // Blocs et instructions
    // ===========================================================================

    private static boolean blockFollows(TokenType t) {
        // Tokens that can end a block; a return statement must be followed by one of them.
        return t == TokenType.EOF || t == TokenType.END || t == TokenType.ELSE
                || t == TokenType.ELSEIF || t == TokenType.UNTIL;
    }

    private Ast.Block block() {
        var stats = new ArrayList<Ast.Stat>();
        while (!blockFollows(peek().type())) {
            if (check(TokenType.RETURN)) {
                stats.add(returnStat());
                break; // return doit être la dernière instruction du bloc
            }
            Ast.Stat s = statement();
            // statement() returns null for a lone semicolon, which leaves no node in the block.
            if (s != null) {
                stats.add(s);
            }
        }
        return new Ast.Block(stats);
    }

    private Ast.Stat returnStat() {
        int line = advance().line(); // return
        Ast.Expr value = null;
        // The value is optional: if a block terminator or `;` follows `return`, the Return node
        // holds null.
        if (!blockFollows(peek().type()) && !check(TokenType.SEMI)) {
            value = expr();
        }
        if (check(TokenType.COMMA)) {
            throw error("a function returns a single value (return a table instead)");
        }
        accept(TokenType.SEMI);
        // After the optional semicolon only a block end may follow, so `return 1 f()` is rejected.
        if (!blockFollows(peek().type())) {
            throw error("'end' expected after return near " + peek().describe());
        }
        return new Ast.Return(value, line);
    }

    /** Borne de la récursion (expressions ou blocs imbriqués). */
    private static final int MAX_DEPTH = 200;

    /**
     * Current nesting count, shared by statements and expressions. In `x = ((1))`, the statement,
     * the right-hand side and each parenthesis each add one level through statement() or
     * subExpr().
     */
    private int depth;

    private void enter() {
        // Pre-increment, so the error is thrown on entering level MAX_DEPTH + 1.
        if (++depth > MAX_DEPTH) {
            throw error("too many nested levels");
        }
    }

    private Ast.Stat statement() {
        enter();
        try {
            return statementBody();
        } finally {
            // The finally block restores the count on every return path, so sibling statements do
            // not add up.
            depth--;
        }
    }

    private Ast.Stat statementBody() {
        Token t = peek();
        int line = t.line();
        switch (t.type()) {
            case SEMI -> {
                advance();
                // A bare `;` is consumed and yields no statement.
                return null; // point-virgule : ignoré
            }
            case BREAK -> {
                advance();
                return new Ast.Break(line);
            }
            case DO -> {
                advance();
                Ast.Block b = block();
                expectClosing(TokenType.END, TokenType.DO, line);
                return new Ast.Do(b, line);
            }
            case WHILE -> {
                advance();
                Ast.Expr cond = expr();
                expect(TokenType.DO);
                Ast.Block b = block();
                expectClosing(TokenType.END, TokenType.WHILE, line);
                return new Ast.While(cond, b, line);
            }
            case REPEAT -> {
                advance();
                Ast.Block b = block();
                expectClosing(TokenType.UNTIL, TokenType.REPEAT, line);
                // The `until` condition is parsed after the body has been closed, and it is passed
                // to Repeat after the block.
                return new Ast.Repeat(b, expr(), line);
            }
            case IF -> { return ifStat(); }
            case FOR -> { return forStat(); }
            case FUNCTION -> {
                advance();
                // `function a.b:c()` gives path [a, b], method "c" and fname "a.b:c". A non-null
                // method makes funcBody add an implicit first parameter "self".
                var path = new ArrayList<String>();
                path.add(name());
                String method = null;
                while (accept(TokenType.DOT)) {
                    path.add(name());
                }
                if (accept(TokenType.COLON)) {
                    method = name();
                }
                String fname = String.join(".", path) + (method != null ? ":" + method : "");
                return new Ast.FunctionStat(path, method,
                        funcBody(fname, method != null, line), line);
            }
            case LOCAL -> {
                advance();
                if (accept(TokenType.FUNCTION)) {
                    String n = name();
                    return new Ast.LocalFunction(n, funcBody(n, false, line), line);
                }
                var names = new ArrayList<String>();
                do {
                    names.add(name());
                } while (accept(TokenType.COMMA));
                List<Ast.Expr> exprs =
                        accept(TokenType.ASSIGN) ? exprList() : List.of();
                return new Ast.Local(names, exprs, line);
            }
            default -> { return exprStat(); }
        }
    }

    private Ast.Stat ifStat() {
        int line = advance().line(); // if
        // conds and blocks are parallel lists with one entry per `if`/`elseif`; elseBlock stays
        // null when there is no `else`.
        var conds = new ArrayList<Ast.Expr>();
        var blocks = new ArrayList<Ast.Block>();
        conds.add(expr());
        expect(TokenType.THEN);
        blocks.add(block());
        Ast.Block elseBlock = null;
        while (accept(TokenType.ELSEIF)) {
            conds.add(expr());
            expect(TokenType.THEN);
            blocks.add(block());
        }
        if (accept(TokenType.ELSE)) {
            elseBlock = block();
            expectClosing(TokenType.END, TokenType.IF, line);
        } else {
            expectClosing(TokenType.END, TokenType.IF, line);
        }
        return new Ast.If(conds, blocks, elseBlock, line);
    }

    private Ast.Stat forStat() {
        int line = advance().line(); // for
        String first = name();
        // An `=` after the first name selects the numeric form; otherwise this is the generic `in`
        // form.
        if (accept(TokenType.ASSIGN)) {
            // for Name = exp, exp [, exp] do ... end
            Ast.Expr start = expr();
            expect(TokenType.COMMA);
            Ast.Expr stop = expr();
            // step is null when the third expression is omitted.
            Ast.Expr step = accept(TokenType.COMMA) ? expr() : null;
            expect(TokenType.DO);
            Ast.Block body = block();
            expectClosing(TokenType.END, TokenType.FOR, line);
            return new Ast.NumFor(first, start, stop, step, body, line);
        }
        // for Name {, Name} in exp do ... end
        var vars = new ArrayList<String>();
        vars.add(first);
        while (accept(TokenType.COMMA)) {
            vars.add(name());
        }
        // `for k, v in` is accepted; a third variable is rejected.
        if (vars.size() > 2) {
            throw error("a generic 'for' takes at most 2 variables");
        }
        expect(TokenType.IN);
        Ast.Expr iter = expr();
        if (check(TokenType.COMMA)) {
            // restriction : une seule expression itérateur
            throw error("a generic 'for' takes a single iterator expression");
        }
        expect(TokenType.DO);
        Ast.Block body = block();
        expectClosing(TokenType.END, TokenType.FOR, line);
        return new Ast.GenFor(vars, iter, body, line);
    }

    private Ast.FuncBody funcBody(String fname, boolean method, int line) {
        var params = new ArrayList<String>();
        if (method) {
            // "self" is added before the explicit parameters, so for a method numbered parameters
            // start after it.
            params.add("self");
        }
        expect(TokenType.LPAREN);
        if (!check(TokenType.RPAREN)) {
            do {
                // `...` is rejected wherever it appears in the list, not only in last position.
                if (check(TokenType.ELLIPSIS)) {
                    throw error("variable arguments ('...') are not supported");
                }
                params.add(name());
            } while (accept(TokenType.COMMA));
        }
        expect(TokenType.RPAREN);
        Ast.Block b = block();
        // line is that of the `function` keyword, so the missing-`end` message points there.
        expectClosing(TokenType.END, TokenType.FUNCTION, line);
        return new Ast.FuncBody(fname, params, b, line);
    }

    private Ast.Stat exprStat() {
        int line = peek().line();
        Ast.Expr e = suffixedExpr();
        // The statement starts as a suffixed expression. A following `=` or `,` turns it into an
        // assignment, e.g. `a, b.c = 1, 2` gives targets [Name a, Index b.c] and two values.
        if (check(TokenType.ASSIGN) || check(TokenType.COMMA)) {
            var targets = new ArrayList<Ast.Expr>();
            targets.add(checkTarget(e));
            while (accept(TokenType.COMMA)) {
                targets.add(checkTarget(suffixedExpr()));
            }
            expect(TokenType.ASSIGN);
            return new Ast.Assign(targets, exprList(), line);
        }
        // une instruction ne peut être qu'un appel de fonction
        if (!(e instanceof Ast.Call) && !(e instanceof Ast.MethodCall)) {
            throw new CompileError(chunk, line, "syntax error near " + peek().describe());
        }
        return new Ast.CallStat(e, line);
    }

    private Ast.Expr checkTarget(Ast.Expr e) {
        // Only names and index expressions can be assigned, so `f() = 1` is rejected at the call's
        // line.
        if (!(e instanceof Ast.Name) && !(e instanceof Ast.Index)) {
            throw new CompileError(chunk, e.line(), "cannot assign to this expression");
        }
        return e;
    }

    private List<Ast.Expr> exprList() {
        var list = new ArrayList<Ast.Expr>();
        // Always parses at least one expression; a missing one fails in primaryExpr.
        do {
            list.add(expr());
        } while (accept(TokenType.COMMA));
        return list;
    }

    // ===========================================================================
    // Expressions — escalade par priorités (limit)
    // ===========================================================================

    private Ast.Expr expr() {
        // Limit 0 lets every binary operator bind, since each has a left priority of at least 1.
        return subExpr(0);
    }

    private Ast.Expr subExpr(int limit) {
        enter();
        try {
            return subExprBody(limit);
        } finally {
            depth--;
        }
    }

    /**
     * Operators are absorbed while their left priority exceeds limit, and the right operand is
     * parsed with the right priority. In `1 + 2 * 3`, `+` (10) parses its right side with limit
     * 10; `*` (11) exceeds it, giving 1 + (2 * 3). In `2 ^ 3 ^ 2`, the right limit 13 is below 14,
     * giving 2 ^ (3 ^ 2).
     */
    private Ast.Expr subExprBody(int limit) {
        Token t = peek();
        Ast.Expr left;
        if (t.type() == TokenType.NOT || t.type() == TokenType.MINUS || t.type() == TokenType.HASH) {
            advance();
            // Limit 12 lets the operand absorb `^` (14) but not `*` (11), so `-x^2` is -(x^2) and
            // `-x*2` is (-x)*2.
            Ast.Expr operand = subExpr(12); // priorité unaire
            Ast.UnOp op = t.type() == TokenType.NOT ? Ast.UnOp.NOT
                    : t.type() == TokenType.MINUS ? Ast.UnOp.NEG : Ast.UnOp.LEN;
            // pliage du littéral négatif
            if (op == Ast.UnOp.NEG && operand instanceof Ast.Num n) {
                left = new Ast.Num(-n.value(), t.line());
            } else {
                left = new Ast.Unary(op, operand, t.line());
            }
        } else {
            left = simpleExpr();
        }
        while (true) {
            TokenType opType = peek().type();
            int lp = leftPriority(opType);
            if (lp <= limit) {
                return left;
            }
            int line = advance().line();
            Ast.Expr right = subExpr(rightPriority(opType));
            left = switch (opType) {
                // `and` and `or` get their own node types instead of a Binary node.
                case AND -> new Ast.And(left, right, line);
                case OR -> new Ast.Or(left, right, line);
                default -> new Ast.Binary(binOp(opType), left, right, line);
            };
        }
    }

    private static int leftPriority(TokenType t) {
        return switch (t) {
            case OR -> 1;
            case AND -> 2;
            case LT, GT, LE, GE, NE, EQ -> 3;
            case CONCAT -> 9; // associe à droite : priorité droite = gauche - 1
            case PLUS, MINUS -> 10;
            case STAR, SLASH, DSLASH, PERCENT -> 11;
            case CARET -> 14; // associe à droite : priorité droite = gauche - 1
            // -1 is never above a limit of 0 or more, so any token that is not a binary operator
            // ends the loop in subExprBody.
            default -> -1;
        };
    }

    private static int rightPriority(TokenType t) {
        return switch (t) {
            case CONCAT -> 8;
            case CARET -> 13;
            default -> leftPriority(t);
        };
    }

    private static Ast.BinOp binOp(TokenType t) {
        return switch (t) {
            case LT -> Ast.BinOp.LT;
            case GT -> Ast.BinOp.GT;
            case LE -> Ast.BinOp.LE;
            case GE -> Ast.BinOp.GE;
            case NE -> Ast.BinOp.NE;
            case EQ -> Ast.BinOp.EQ;
            case CONCAT -> Ast.BinOp.CONCAT;
            case PLUS -> Ast.BinOp.ADD;
            case MINUS -> Ast.BinOp.SUB;
            case STAR -> Ast.BinOp.MUL;
            case SLASH -> Ast.BinOp.DIV;
            case DSLASH -> Ast.BinOp.IDIV;
            case PERCENT -> Ast.BinOp.MOD;
            case CARET -> Ast.BinOp.POW;
            // Reached only with a token whose priority exceeded the limit, other than AND and OR;
            // each such token has a case above.
            default -> throw new IllegalStateException(t.name());
        };
    }

    private Ast.Expr simpleExpr() {
        Token t = peek();
        switch (t.type()) {
            // The literal's value comes from the token's number field, not its text.
            case NUMBER -> { advance(); return new Ast.Num(t.number(), t.line()); }
            case STRING -> { advance(); return new Ast.Str(t.text(), t.line()); }
            case NIL -> { advance(); return new Ast.Nil(t.line()); }
            case TRUE -> { advance(); return new Ast.Bool(true, t.line()); }
            case FALSE -> { advance(); return new Ast.Bool(false, t.line()); }
            case LBRACE -> { return tableCons(); }
            case FUNCTION -> {
                advance();
                return new Ast.Function(funcBody("anonymous", false, t.line()), t.line());
            }
            case ELLIPSIS -> throw error("variable arguments ('...') are not supported");
            default -> {
                // Any other token is parsed as a name or parenthesized expression with suffixes.
                return suffixedExpr();
            }
        }
    }

    private Ast.Expr primaryExpr() {
        Token t = peek();
        if (t.type() == TokenType.NAME) {
            advance();
            return new Ast.Name(t.text(), t.line());
        }
        if (t.type() == TokenType.LPAREN) {
            advance();
            Ast.Expr e = expr();
            expectClosing(TokenType.RPAREN, TokenType.LPAREN, t.line());
            // The inner expression is returned with no wrapper node, so `(f())` yields the same
            // Call node as `f()`.
            return e;
        }
        throw error("unexpected symbol near " + t.describe());
    }

    private Ast.Expr suffixedExpr() {
        Ast.Expr e = primaryExpr();
        // Suffixes apply left to right: `a.b[c]:d(1)` gives MethodCall(Index(Index(a, "b"), c),
        // "d", [1]). A `.name` key becomes a Str with flag true, and `[expr]` uses false.
        while (true) {
            Token t = peek();
            switch (t.type()) {
                case DOT -> {
                    advance();
                    Token n = expect(TokenType.NAME);
                    e = new Ast.Index(e, new Ast.Str(n.text(), n.line()), true, t.line());
                }
                case LBRACKET -> {
                    advance();
                    Ast.Expr key = expr();
                    expect(TokenType.RBRACKET);
                    e = new Ast.Index(e, key, false, t.line());
                }
                case COLON -> {
                    advance();
                    String m = name();
                    e = new Ast.MethodCall(e, m, callArgs(), t.line());
                }
                case STRING, LBRACE, LPAREN -> {
                    // Appel ambigu : `(` sur une autre ligne que son préfixe.
                    if (t.type() == TokenType.LPAREN && t.line() != previousLine()) {
                        throw error("ambiguous syntax (function call x new statement) near '('");
                    }
                    e = new Ast.Call(e, callArgs(), t.line());
                }
                default -> {
                    return e;
                }
            }
        }
    }

    /** Ligne du token précédent. */
    private int previousLine() {
        // index is at least 1 here because primaryExpr has already consumed a token.
        return tokens.get(index - 1).line();
    }

    private List<Ast.Expr> callArgs() {
        Token t = peek();
        // A string literal or table constructor right after the callee is taken as the single
        // argument, e.g. `f "x"` or `f {1}`.
        if (t.type() == TokenType.STRING) {
            advance();
            return List.of(new Ast.Str(t.text(), t.line()));
        }
        if (t.type() == TokenType.LBRACE) {
            return List.of(tableCons());
        }
        expect(TokenType.LPAREN);
        if (accept(TokenType.RPAREN)) {
            return List.of();
        }
        List<Ast.Expr> args = exprList();
        expectClosing(TokenType.RPAREN, TokenType.LPAREN, t.line());
        return args;
    }

    private Ast.Expr tableCons() {
        int line = expect(TokenType.LBRACE).line();
        var items = new ArrayList<Ast.TableItem>();
        // Three item forms: `[k] = v`, `name = v` and a positional value with a null key. Because
        // the loop tests for `}` again after each separator, a trailing `,` or `;` is allowed, as
        // in `{1, x = 2; [3] = 4,}`.
        while (!check(TokenType.RBRACE)) {
            if (check(TokenType.LBRACKET)) {
                advance();
                Ast.Expr key = expr();
                expect(TokenType.RBRACKET);
                expect(TokenType.ASSIGN);
                items.add(new Ast.TableItem(key, expr()));
            } else if (check(TokenType.NAME) && tokens.get(index + 1).type() == TokenType.ASSIGN) {
                Token n = advance();
                advance();
                items.add(new Ast.TableItem(new Ast.Str(n.text(), n.line()), expr()));
            } else {
                items.add(new Ast.TableItem(null, expr()));
            }
            // séparateurs , ou ;
            if (!accept(TokenType.COMMA) && !accept(TokenType.SEMI)) {
                // A missing separator ends the items, and the closing `}` is then required.
                break;
            }
        }
        expectClosing(TokenType.RBRACE, TokenType.LBRACE, line);
        return new Ast.TableCons(items, line);
    }
}
