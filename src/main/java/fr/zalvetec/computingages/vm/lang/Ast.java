package fr.zalvetec.computingages.vm.lang;

import java.util.List;

/** Abstract syntax tree. Pure data; produced by the parser, consumed by the compiler. */
public final class Ast {

    private Ast() {}

    /**
     * Each of these compiles to a single opcode; And and Or are separate nodes instead.
     */
    public enum BinOp { ADD, SUB, MUL, DIV, IDIV, MOD, POW, CONCAT, EQ, NE, LT, LE, GT, GE }

    public enum UnOp { NEG, NOT, LEN }

    // ---- expressions ----

    public sealed interface Expr permits Nil, Bool, Num, Str, Name, Index, Call, MethodCall, Function,
            Binary, Unary, And, Or, TableCons {
        /**
         * Source line written into the compiled line table and used in compile error messages.
         */
        int line();
    }

    public record Nil(int line) implements Expr {}

    public record Bool(boolean value, int line) implements Expr {}

    /**
     * Every numeric literal is a double; there is no separate integer node.
     */
    public record Num(double value, int line) implements Expr {}

    public record Str(String value, int line) implements Expr {}

    public record Name(String name, int line) implements Expr {}

    /** {@code obj[key]}; {@code field} records whether the source used {@code obj.name} sugar. */
    public record Index(Expr obj, Expr key, boolean field, int line) implements Expr {}

    public record Call(Expr fn, List<Expr> args, int line) implements Expr {}

    public record MethodCall(Expr obj, String name, List<Expr> args, int line) implements Expr {}

    public record Function(FuncBody body, int line) implements Expr {}

    public record Binary(BinOp op, Expr left, Expr right, int line) implements Expr {}

    public record Unary(UnOp op, Expr expr, int line) implements Expr {}

    /**
     * And and Or short-circuit, so the compiler emits a conditional jump around the right side
     * instead of an opcode.
     */
    public record And(Expr left, Expr right, int line) implements Expr {}

    public record Or(Expr left, Expr right, int line) implements Expr {}

    public record TableCons(List<TableItem> items, int line) implements Expr {}

    /** {@code key} is null for positional entries, in which case {@code value} is the element. */
    public record TableItem(Expr key, Expr value) {}

    // ---- functions ----

    public record Block(List<Stat> stats) {}

    public record FuncBody(String name, List<String> params, Block block, int line) {}

    // ---- statements ----

    public sealed interface Stat permits Local, Assign, CallStat, Do, While, Repeat, If, NumFor, GenFor,
            FunctionStat, LocalFunction, Return, Break {
        int line();
    }

    /**
     * names and exprs may differ in length; the compiler drops extra values and nil-fills missing
     * ones.
     */
    public record Local(List<String> names, List<Expr> exprs, int line) implements Stat {}

    /**
     * Each target must be a Name or an Index; anything else is rejected at compile time.
     */
    public record Assign(List<Expr> targets, List<Expr> exprs, int line) implements Stat {}

    /**
     * The value produced by call is discarded.
     */
    public record CallStat(Expr call, int line) implements Stat {}

    public record Do(Block block, int line) implements Stat {}

    public record While(Expr cond, Block body, int line) implements Stat {}

    /**
     * cond is compiled inside the body's scope, so it can read locals declared in the body.
     */
    public record Repeat(Block body, Expr cond, int line) implements Stat {}

    /** {@code elseBlock} is null when there is no else/else-if tail. */
    public record If(List<Expr> conds, List<Block> blocks, Block elseBlock, int line) implements Stat {}

    /**
     * step is null when omitted; the compiler then uses 1.0.
     */
    public record NumFor(String var, Expr start, Expr stop, Expr step, Block body, int line) implements Stat {}

    public record GenFor(List<String> vars, Expr iter, Block body, int line) implements Stat {}

    /** A non-null {@code method} marks a method definition; it is then the key stored into the path's table. */
    public record FunctionStat(List<String> path, String method, FuncBody body, int line) implements Stat {}

    public record LocalFunction(String name, FuncBody body, int line) implements Stat {}

    /**
     * value is null for a bare return.
     */
    public record Return(Expr value, int line) implements Stat {}

    public record Break(int line) implements Stat {}
}
