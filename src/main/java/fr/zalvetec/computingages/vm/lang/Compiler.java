/*
 * Compiles Lua-like source into nested Proto bytecode objects. compile parses the source, then
 * walks the statement and expression trees; each function body gets its own FuncState, which
 * function() swaps in and out through fs while the body is compiled. Names resolve to registers,
 * module slots of the root chunk, the function's own name, or globals, and nested functions may
 * reach only module slots and globals. Every emit records a stack-depth delta, so the virtual
 * stack height and register high-water mark become the frame sizes stored in each Proto. Forward
 * jumps are emitted with a zero target and patched once the target offset is known.
 */
package fr.zalvetec.computingages.vm.lang;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Compiles an AST to bytecode {@link Proto}s.
 *
 * <p>Top-level (chunk) locals are <em>module</em> variables, kept in numbered module slots of
 * the chunk. Locals declared inside a function body are ordinary registers of that function,
 * valid only within their lexical scope (registers are reused afterwards).</p>
 */
public final class Compiler {

    /**
     * Chunk name, used only as the location prefix of CompileError messages.
     */
    private final String chunk;
    /**
     * Function currently being compiled; function() replaces it with a child state and restores
     * the parent afterwards.
     */
    private FuncState fs;

    private Compiler(String chunk) {
        this.chunk = chunk;
    }

    /** Compiles a parsed-from-source chunk to its main {@link Proto}. */
    public static Proto compile(String source, String chunkName) {
        try {
            Ast.Block block = Parser.parse(source, chunkName);
            Compiler c = new Compiler(chunkName);
            // The root state is the only one built with chunk set, so declare() turns its locals
            // into module slots rather than registers.
            c.fs = new FuncState(null, true, "main chunk", chunkName);
            c.block(block);
            // Ends the chunk even when its last statement is not a return.
            c.fs.emit(Op.RETURN_NIL, 0, 0);
            return c.fs.build(0);
        } catch (StackOverflowError e) {
            // pathologically nested source overflows the recursive descent; report it as a
            // compile error instead of leaking a VM error.
            throw new CompileError(chunkName, 0, "program too complex");
        }
    }

    // ---- function state ----

    private record Var(String name, boolean module, int index) {}

    private static final class FuncState {

        /**
         * Enclosing function's state, or null for the chunk; resolve() and chunkState() walk this
         * chain outward.
         */
        final FuncState parent;
        final boolean chunk;
        final String name;
        final String chunkName;
        /**
         * Instruction words, opcodes and operands mixed; lines holds the source line for each word
         * at the same offset.
         */
        int[] code = new int[64];
        int[] lines = new int[64];
        int size;
        final List<Object> constants = new ArrayList<>();
        /**
         * Maps each constant to its index so a repeated string or number shares one slot; keys
         * match by equals(), so Double 1.0 and String "1" stay separate.
         */
        final Map<Object, Integer> constIndex = new HashMap<>();
        final List<Proto> protos = new ArrayList<>();
        final List<Var> actives = new ArrayList<>();
        /**
         * One list of pending break-operand offsets per enclosing loop, innermost on top.
         */
        final Deque<List<Integer>> loops = new ArrayDeque<>();
        int nextReg;
        int maxReg;
        /**
         * Running virtual stack height, moved by each emit's delta; maxDepth keeps its peak.
         */
        int depth;
        int maxDepth;
        int moduleSlots;
        String selfName; // own-name fallback for `local function name() ... end` recursion

        FuncState(FuncState parent, boolean chunk, String name, String chunkName) {
            this.parent = parent;
            this.chunk = chunk;
            this.name = name;
            this.chunkName = chunkName;
        }

        /** Appends one instruction (opcode + operands) and tracks the virtual stack depth. */
        int emit(int op, int delta, int line, int... operands) {
            // The returned offset is that of the opcode, so its first operand sits at offset + 1,
            // which patch() and the break logic rely on.
            int at = size;
            ensure(1 + operands.length);
            code[size] = op;
            lines[size++] = line;
            for (int operand : operands) {
                code[size] = operand;
                lines[size++] = line;
            }
            depth += delta;
            if (depth > maxDepth) {
                maxDepth = depth;
            }
            return at;
        }

        private void ensure(int extra) {
            if (size + extra > code.length) {
                // Grows by doubling, or further if one instruction needs more: at length 64 with
                // size 63, a three-word instruction needs 66 and gets 128.
                code = Arrays.copyOf(code, Math.max(code.length * 2, size + extra));
                lines = Arrays.copyOf(lines, code.length);
            }
        }

        int constant(Object value) {
            Integer idx = constIndex.get(value);
            if (idx == null) {
                idx = constants.size();
                constants.add(value);
                constIndex.put(value, idx);
            }
            return idx;
        }

        /**
         * maxReg is a high-water mark, since enterBlock() lowers nextReg again; the frame must fit
         * the largest count ever live at once.
         */
        int allocReg() {
            int r = nextReg++;
            if (nextReg > maxReg) {
                maxReg = nextReg;
            }
            return r;
        }

        Proto build(int numParams) {
            return new Proto(name, chunkName,
                Arrays.copyOf(code, size), Arrays.copyOf(lines, size),
                constants.toArray(), protos.toArray(new Proto[0]),
                numParams, maxReg, maxDepth + 1, moduleSlots, chunk);
        }
    }

    // ---- name resolution ----

    private sealed interface Ref permits LocalRef, ModuleRef, GlobalRef, SelfRef {}

    /**
     * A register of the function being compiled.
     */
    private record LocalRef(int reg) implements Ref {}

    /**
     * A numbered slot of the root chunk, reachable from any nested function.
     */
    private record ModuleRef(int slot) implements Ref {}

    private record GlobalRef(String name) implements Ref {}

    /**
     * The function being compiled, referred to by its own local name; read with GET_SELF and never
     * assignable.
     */
    private record SelfRef() implements Ref {}

    private CompileError error(int line, String msg) {
        return new CompileError(chunk, line, msg);
    }

    private FuncState chunkState() {
        // Walks up to the root, whose counter numbers every module slot in the chunk.
        FuncState f = fs;
        while (f.parent != null) {
            f = f.parent;
        }
        return f;
    }

    private Var declare(String name) {
        // Only the root state has chunk set, so there chunkState() is fs itself; module slots only
        // ever count up and are not reused when their scope ends, unlike registers.
        Var v = fs.chunk
            ? new Var(name, true, chunkState().moduleSlots++)
            : new Var(name, false, fs.allocReg());
        fs.actives.add(v);
        return v;
    }

    private Ref resolve(String name, int line) {
        // Scans from the newest declaration backwards so an inner local shadows an outer one of
        // the same name.
        for (int i = fs.actives.size() - 1; i >= 0; i--) {
            Var v = fs.actives.get(i);
            if (v.name.equals(name)) {
                return v.module ? new ModuleRef(v.index) : new LocalRef(v.index);
            }
        }
        // Checked after the real locals, so a parameter or local with the same name hides the
        // function's own name.
        if (name.equals(fs.selfName)) {
            return new SelfRef();
        }
        for (FuncState f = fs.parent; f != null; f = f.parent) {
            for (int i = f.actives.size() - 1; i >= 0; i--) {
                Var v = f.actives.get(i);
                if (v.name.equals(name)) {
                    // Module variables of outer scopes are shared slots and can be read directly;
                    // a register of an outer function has no way to be reached, so it is an error.
                    if (v.module) {
                        return new ModuleRef(v.index);
                    }
                    throw error(line, "cannot capture local '" + name + "' of an enclosing function");
                }
            }
            if (name.equals(f.selfName)) {
                throw error(line, "cannot capture local '" + name + "' of an enclosing function");
            }
        }
        // A name found nowhere becomes a global, looked up by its string constant at run time.
        return new GlobalRef(name);
    }

    /** Runs {@code body} in a fresh scope; locals declared inside die, their registers reset. */
    private void enterBlock(Runnable body) {
        int actives = fs.actives.size();
        int reg = fs.nextReg;
        body.run();
        // Drops the names declared inside so later lookups cannot see them, and hands their
        // registers back for reuse.
        fs.actives.subList(actives, fs.actives.size()).clear();
        fs.nextReg = reg;
    }

    // ---- statements ----

    private void block(Ast.Block b) {
        for (Ast.Stat s : b.stats()) {
            statement(s);
        }
    }

    private void statement(Ast.Stat s) {
        int line = s.line();
        switch (s) {
            case Ast.Local l -> localStat(l);
            case Ast.Assign a -> assignStat(a);
            case Ast.CallStat c -> {
                expr(c.call());
                // A call always pushes one result; a call used as a statement discards it.
                fs.emit(Op.POP, -1, line);
            }
            case Ast.Do d -> enterBlock(() -> block(d.block()));
            case Ast.While w -> {
                int start = fs.size;
                expr(w.cond());
                // Exits when the condition is false; its target is patched to just after the
                // backward jump.
                int exit = fs.emit(Op.JMP_FALSE, -1, line, 0);
                loopBody(() -> enterBlock(() -> block(w.body())), () -> {
                    fs.emit(Op.JMP, 0, line, start);
                    patch(exit);
                });
            }
            case Ast.Repeat r -> {
                int start = fs.size;
                // The condition is compiled inside the body's scope, so it can read locals
                // declared in the body, and a false result jumps back to start.
                loopBody(() -> enterBlock(() -> {
                    block(r.body());
                    expr(r.cond());
                    fs.emit(Op.JMP_FALSE, -1, r.cond().line(), start);
                }), () -> {});
            }
            case Ast.If i -> ifStat(i);
            case Ast.NumFor f -> numFor(f);
            case Ast.GenFor g -> genFor(g);
            case Ast.FunctionStat f -> functionStat(f);
            case Ast.LocalFunction lf -> {
                // Declared before the body is compiled so the name is in scope for recursion: as a
                // module slot it is read directly, and as a register the body reaches itself
                // through selfName and GET_SELF, because registers of an enclosing function cannot
                // be captured.
                Var v = declare(lf.name());
                function(lf.body(), v.module ? null : lf.name());
                store(v.module ? new ModuleRef(v.index) : new LocalRef(v.index), line);
            }
            case Ast.Return r -> {
                if (r.value() == null) {
                    fs.emit(Op.RETURN_NIL, 0, line);
                } else {
                    expr(r.value());
                    // RETURN consumes the value on top of the stack.
                    fs.emit(Op.RETURN, -1, line);
                }
            }
            case Ast.Break b -> {
                if (fs.loops.isEmpty()) {
                    throw error(line, "'break' outside a loop");
                }
                // Adds the operand offset of the jump, not the opcode, so loopBody() can write the
                // exit target straight into it.
                fs.loops.peek().add(fs.emit(Op.JMP, 0, line, 0) + 1);
            }
        }
    }

    private void loopBody(Runnable body, Runnable after) {
        fs.loops.push(new ArrayList<>());
        body.run();
        after.run();
        // Runs after the after action, so breaks skip the loop's closing jump or step and land
        // where the normal exit lands.
        for (int at : fs.loops.pop()) {
            fs.code[at] = fs.size; // break jumps land after the loop's cleanup
        }
    }

    private void patch(int instr) {
        // Sets the first operand of the instruction at instr to the current end of code, for
        // forward jumps.
        fs.code[instr + 1] = fs.size;
    }

    private void localStat(Ast.Local l) {
        // Values are pushed before the names are declared, so an initializer like local x = x
        // reads the outer x.
        pushValues(l.exprs(), l.names().size(), l.line());
        List<Var> vars = new ArrayList<>();
        for (String n : l.names()) {
            vars.add(declare(n));
        }
        // Stores run in reverse because the last value is on top: local a, b = 1, 2 pushes 1 then
        // 2, stores 2 into b, then 1 into a.
        for (int i = vars.size() - 1; i >= 0; i--) {
            Var v = vars.get(i);
            store(v.module ? new ModuleRef(v.index) : new LocalRef(v.index), l.line());
        }
    }

    /** Pushes exactly {@code count} values: drops excess expressions, nil-fills missing ones. */
    private void pushValues(List<Ast.Expr> exprs, int count, int line) {
        // Extra expressions are still evaluated for their side effects, then popped: three
        // expressions for two names leave the third popped.
        for (int i = 0; i < exprs.size(); i++) {
            expr(exprs.get(i));
            if (i >= count) {
                fs.emit(Op.POP, -1, line);
            }
        }
        for (int i = exprs.size(); i < count; i++) {
            fs.emit(Op.PUSH_NIL, 1, line);
        }
    }

    private void assignStat(Ast.Assign a) {
        int line = a.line();
        // fast path: one target, one value — no temporaries needed.
        if (a.targets().size() == 1 && a.exprs().size() == 1) {
            assign(a.targets().get(0), () -> expr(a.exprs().get(0)), line);
            return;
        }
        // multiple assignment: evaluate all values, store into temps, then assign targets,
        // so swaps like `a, b = b, a` behave correctly.
        int n = a.targets().size();
        // All values are computed before any target is touched, and they are parked in fresh
        // registers above the live locals.
        pushValues(a.exprs(), n, line);
        int saved = fs.nextReg;
        int base = fs.nextReg;
        for (int i = 0; i < n; i++) {
            fs.allocReg();
        }
        // The top of the stack holds the last value, so the temporaries fill from base + n - 1
        // downwards.
        for (int i = n - 1; i >= 0; i--) {
            fs.emit(Op.SET_LOCAL, -1, line, base + i);
        }
        for (int i = 0; i < n; i++) {
            int reg = base + i;
            assign(a.targets().get(i), () -> fs.emit(Op.GET_LOCAL, 1, line, reg), line);
        }
        // Frees the temporaries; saved and base hold the same starting register.
        fs.nextReg = saved;
    }

    /** Emits a store of the value produced by {@code value} (which must push exactly one). */
    private void assign(Ast.Expr target, Runnable value, int line) {
        switch (target) {
            case Ast.Name n -> {
                value.run();
                // For a plain name the value is pushed first, then popped by the store.
                store(resolve(n.name(), n.line()), line);
            }
            case Ast.Index ix -> {
                // The object, and for computed keys the key, are pushed before the value so
                // SET_INDEX finds object, key and value on the stack and pops all three.
                expr(ix.obj());
                int desc = describe(ix.obj());
                // A literal string key, including obj.name sugar, becomes a constant operand of
                // SET_FIELD instead of a stack value.
                if (ix.key() instanceof Ast.Str s) {
                    value.run();
                    fs.emit(Op.SET_FIELD, -2, line, fs.constant(s.value()), desc);
                } else {
                    expr(ix.key());
                    value.run();
                    fs.emit(Op.SET_INDEX, -3, line, desc);
                }
            }
            default -> throw error(line, "cannot assign to this expression");
        }
    }

    private void store(Ref ref, int line) {
        switch (ref) {
            case LocalRef l -> fs.emit(Op.SET_LOCAL, -1, line, l.reg());
            case ModuleRef m -> fs.emit(Op.SET_MODULE, -1, line, m.slot());
            case GlobalRef g -> fs.emit(Op.SET_GLOBAL, -1, line, fs.constant(g.name()));
            case SelfRef s -> throw error(line, "cannot assign to a function's own name from inside it");
        }
    }

    private void ifStat(Ast.If s) {
        List<Integer> ends = new ArrayList<>();
        for (int i = 0; i < s.conds().size(); i++) {
            Ast.Expr cond = s.conds().get(i);
            expr(cond);
            // A false condition jumps past this branch and its end jump, to the next condition or
            // the else block.
            int next = fs.emit(Op.JMP_FALSE, -1, cond.line(), 0);
            Ast.Block b = s.blocks().get(i);
            enterBlock(() -> block(b));
            // The final branch with no else needs no end jump, because falling through already
            // reaches the end.
            boolean last = i == s.conds().size() - 1 && s.elseBlock() == null;
            if (!last) {
                ends.add(fs.emit(Op.JMP, 0, cond.line(), 0));
            }
            patch(next);
        }
        if (s.elseBlock() != null) {
            enterBlock(() -> block(s.elseBlock()));
        }
        for (int at : ends) {
            patch(at);
        }
    }

    private void numFor(Ast.NumFor f) {
        int line = f.line();
        enterBlock(() -> {
            // The index, limit and step occupy three hidden registers allocated before the loop
            // variable, so the visible variable is a separate register declared later inside the
            // body scope.
            int base = fs.allocReg(); // index register
            fs.allocReg();            // limit
            fs.allocReg();            // step
            expr(f.start());
            fs.emit(Op.SET_LOCAL, -1, line, base);
            expr(f.stop());
            fs.emit(Op.SET_LOCAL, -1, line, base + 1);
            if (f.step() != null) {
                expr(f.step());
            } else {
                // A missing step defaults to the constant 1.0.
                fs.emit(Op.PUSH_CONST, 1, line, fs.constant(1.0));
            }
            fs.emit(Op.SET_LOCAL, -1, line, base + 2);
            fs.emit(Op.FOR_PREP, 0, line, base);
            int loop = fs.size;
            // FOR_TEST pushes one value, which the store below pops into the visible loop
            // variable; its second operand, the exit target, is filled in after the body.
            int test = fs.emit(Op.FOR_TEST, 1, line, base, 0);
            loopBody(() -> enterBlock(() -> {
                Var v = declare(f.var());
                store(v.module ? new ModuleRef(v.index) : new LocalRef(v.index), line);
                block(f.body());
            }), () -> {
                // Steps the hidden counter and jumps back to the test at loop; the exit target is
                // then set to the offset right after this instruction.
                fs.emit(Op.FOR_STEP, 0, line, base, loop);
                fs.code[test + 2] = fs.size;
            });
        });
    }

    private void genFor(Ast.GenFor g) {
        int line = g.line();
        int nvars = g.vars().size();
        enterBlock(() -> {
            // One register holds the iteration state that ITER_PREP sets up from the iterated
            // value it pops.
            int base = fs.allocReg(); // iteration state
            expr(g.iter());
            fs.emit(Op.ITER_PREP, -1, line, base, nvars);
            int loop = fs.size;
            // Pushes one value per loop variable; the third operand is the exit target, patched
            // once the backward jump is emitted.
            int next = fs.emit(Op.ITER_NEXT, nvars, line, base, nvars, 0);
            loopBody(() -> enterBlock(() -> {
                List<Var> vars = new ArrayList<>();
                for (String n : g.vars()) {
                    vars.add(declare(n));
                }
                // Stored in reverse because the value for the last variable is on top of the
                // stack.
                for (int i = vars.size() - 1; i >= 0; i--) {
                    Var v = vars.get(i);
                    store(v.module ? new ModuleRef(v.index) : new LocalRef(v.index), line);
                }
                block(g.body());
            }), () -> {
                fs.emit(Op.JMP, 0, line, loop);
                fs.code[next + 3] = fs.size;
            });
        });
    }

    private void functionStat(Ast.FunctionStat f) {
        int line = f.line();
        List<String> path = f.path();
        // A bare function name is a plain assignment to whatever that name resolves to, whether a
        // local, module slot or global.
        if (path.size() == 1 && f.method() == null) {
            function(f.body(), null);
            store(resolve(path.get(0), line), line);
            return;
        }
        Ast.Name root = new Ast.Name(path.get(0), line);
        expr(root);
        int desc = describe(root);
        // For function a.b.c() the walk loads a, reads b, and stores c; for function a.b:m() it
        // also reads b, and m becomes the stored key.
        int last = f.method() != null ? path.size() : path.size() - 1;
        for (int i = 1; i < last; i++) {
            fs.emit(Op.GET_FIELD, 0, line, fs.constant(path.get(i)), desc);
            // Each step updates the description so an error on the next access names the field
            // just read.
            desc = fs.constant("field '" + path.get(i) + "'");
        }
        String key = f.method() != null ? f.method() : path.get(path.size() - 1);
        function(f.body(), null);
        fs.emit(Op.SET_FIELD, -2, line, fs.constant(key), desc);
    }

    // ---- functions and expressions ----

    /** Nested functions close over module variables only (resolver rule). */
    private void function(Ast.FuncBody body, String selfName) {
        FuncState parent = fs;
        // Parameters are declared first, so on a fresh state they take registers 0, 1, 2 and so on
        // in order.
        fs = new FuncState(parent, false, body.name(), chunk);
        fs.selfName = selfName;
        for (String p : body.params()) {
            declare(p);
        }
        block(body.block());
        // Covers bodies that end without an explicit return.
        fs.emit(Op.RETURN_NIL, 0, body.line());
        Proto proto = fs.build(body.params().size());
        fs = parent;
        fs.protos.add(proto);
        // The operand is the new proto's index among the parent's protos; the closure value is
        // pushed in the parent.
        fs.emit(Op.CLOSURE, 1, body.line(), fs.protos.size() - 1);
    }

    /** Static description of an expression for error messages, or -1 when there is none. */
    private int describe(Ast.Expr e) {
        // The string becomes a constant whose index the VM receives as an operand; -1 means no
        // description.
        String s = switch (e) {
            case Ast.Name n -> {
                Ref r = resolveQuietly(n.name());
                // Every non-global reference is described as local, including module slots and the
                // function's own name.
                yield (r instanceof GlobalRef ? "global '" : "local '") + n.name() + "'";
            }
            case Ast.Index ix when ix.key() instanceof Ast.Str strKey -> "field '" + strKey.value() + "'";
            case Ast.MethodCall m -> "method '" + m.name() + "'";
            default -> null;
        };
        return s == null ? -1 : fs.constant(s);
    }

    private Ref resolveQuietly(String name) {
        try {
            return resolve(name, 0);
        } catch (CompileError e) {
            return new LocalRef(-1);
        }
    }

    private void expr(Ast.Expr e) {
        int line = e.line();
        switch (e) {
            case Ast.Nil n -> fs.emit(Op.PUSH_NIL, 1, line);
            case Ast.Bool b -> fs.emit(b.value() ? Op.PUSH_TRUE : Op.PUSH_FALSE, 1, line);
            case Ast.Num n ->
                // normalise -0.0 to 0.0 so no signed zero leaks into tables or output
                fs.emit(Op.PUSH_CONST, 1, line, fs.constant(n.value() == 0.0 ? 0.0 : n.value()));
            case Ast.Str s -> fs.emit(Op.PUSH_CONST, 1, line, fs.constant(s.value()));
            case Ast.Name n -> {
                switch (resolve(n.name(), line)) {
                    case LocalRef l -> fs.emit(Op.GET_LOCAL, 1, line, l.reg());
                    case ModuleRef m -> fs.emit(Op.GET_MODULE, 1, line, m.slot());
                    case GlobalRef g -> fs.emit(Op.GET_GLOBAL, 1, line, fs.constant(g.name()));
                    case SelfRef s -> fs.emit(Op.GET_SELF, 1, line);
                }
            }
            case Ast.Index ix -> {
                expr(ix.obj());
                int desc = describe(ix.obj());
                // Literal string keys use GET_FIELD with a constant, leaving the stack height
                // unchanged; computed keys push the key and GET_INDEX pops it.
                if (ix.key() instanceof Ast.Str s) {
                    fs.emit(Op.GET_FIELD, 0, line, fs.constant(s.value()), desc);
                } else {
                    expr(ix.key());
                    fs.emit(Op.GET_INDEX, -1, line, desc);
                }
            }
            case Ast.Call c -> {
                int desc = describe(c.fn());
                expr(c.fn());
                for (Ast.Expr a : c.args()) {
                    expr(a);
                }
                // Function and arguments are popped and one result pushed, so the delta is minus
                // the argument count: with 2 arguments the stack grows by 3 and then drops by 2,
                // net 1.
                fs.emit(Op.CALL, -c.args().size(), line, c.args().size(), desc);
            }
            case Ast.MethodCall m -> {
                expr(m.obj());
                // SELF grows the stack by one, and the CALL below counts one more argument than
                // written, the receiver.
                fs.emit(Op.SELF, 1, line, fs.constant(m.name()), describe(m.obj()));
                for (Ast.Expr a : m.args()) {
                    expr(a);
                }
                fs.emit(Op.CALL, -(m.args().size() + 1), line, m.args().size() + 1, describe(m));
            }
            case Ast.Function f -> function(f.body(), null);
            case Ast.Binary b -> {
                expr(b.left());
                expr(b.right());
                fs.emit(binaryOp(b.op()), -1, line);
            }
            case Ast.Unary u -> {
                expr(u.expr());
                fs.emit(switch (u.op()) {
                    case NEG -> Op.NEG;
                    case NOT -> Op.NOT;
                    case LEN -> Op.LEN;
                }, 0, line);
            }
            case Ast.And a -> {
                expr(a.left());
                // The right operand is compiled only on the path that passes the jump; patch
                // points the jump past it, so either way one value remains.
                int j = fs.emit(Op.AND_JMP, -1, line, 0);
                expr(a.right());
                patch(j);
            }
            case Ast.Or o -> {
                expr(o.left());
                int j = fs.emit(Op.OR_JMP, -1, line, 0);
                expr(o.right());
                patch(j);
            }
            case Ast.TableCons t -> {
                fs.emit(Op.NEW_TABLE, 1, line);
                // The position counter advances only on positional items, so {10, x = 1, 20}
                // stores 10 at 1 and 20 at 2.
                int pos = 1;
                for (Ast.TableItem item : t.items()) {
                    if (item.key() == null) {
                        expr(item.value());
                        fs.emit(Op.TABLE_INIT_POS, -1, line, pos++);
                    } else {
                        expr(item.key());
                        expr(item.value());
                        // Pops key and value, leaving the table on the stack for the next item.
                        fs.emit(Op.TABLE_INIT_KEY, -2, line);
                    }
                }
            }
        }
    }

    private static int binaryOp(Ast.BinOp op) {
        // The switch is exhaustive, so adding a BinOp constant requires a matching case here.
        return switch (op) {
            case ADD -> Op.ADD;
            case SUB -> Op.SUB;
            case MUL -> Op.MUL;
            case DIV -> Op.DIV;
            case IDIV -> Op.IDIV;
            case MOD -> Op.MOD;
            case POW -> Op.POW;
            case CONCAT -> Op.CONCAT;
            case EQ -> Op.EQ;
            case NE -> Op.NE;
            case LT -> Op.LT;
            case LE -> Op.LE;
            case GT -> Op.GT;
            case GE -> Op.GE;
        };
    }
}
