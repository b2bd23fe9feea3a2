package fr.zalvetec.computingages.vm;

import fr.zalvetec.computingages.vm.lang.Op;
import fr.zalvetec.computingages.vm.lang.Proto;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bytecode interpreter of one script.
 *
 * <p>Script functions run on a single value stack, one frame after another. A native function may
 * return a {@link CallRequest}: its continuation waits in a frame of its own until the requested
 * call returns. A native may also return a {@link Yield}, which suspends the run until
 * {@link #resume} hands back a value.</p>
 *
 * <p>Every instruction costs one unit of budget and a native its declared cost; the clock is polled
 * periodically against the deadline of the tick. Memory is accounted in cells as it is allocated,
 * and the live values are measured only once allocations exceed the capacity.</p>
 *
 * <p>All errors pass through {@link #unwind}: the innermost continuation that catches errors
 * receives the error, otherwise the run ends with {@link #ERROR}.</p>
 */
final class Interpreter implements CallContext {

  /** Maximum number of frames (script frames and waiting continuations together). */
  static final int MAX_DEPTH = 200;
  /** Maximum length of a string produced by concatenation. */
  static final int MAX_STRING = 64 * 1024;
  /** Absolute limit of the value stack. */
  private static final int MAX_STACK = 1 << 16;
  private static final Object[] NO_ARGS = new Object[0];

  /** Results of {@link #run}. */
  static final int CONTINUE = 0;
  static final int BUDGET = 1;
  static final int SUSPENDED = 2;
  static final int FINISHED = 3;
  static final int ERROR = 4;

  /**
   * The clock is polled once every {@code CLOCK_EVERY} instructions; each native call counts as
   * {@code CLOCK_NATIVE} instructions toward the next poll.
   */
  private static final int CLOCK_EVERY = 128;
  private static final int CLOCK_NATIVE = 8;

  private final Machine machine;
  /** Memory capacity, in cells. */
  private final long capacity;

  /** Global table. */
  VmTable globals;
  /** Table consulted when a string value is indexed. */
  VmTable stringLib;

  /**
   * A frame: either a script frame or a continuation waiting for a call to return. Only the fields
   * of its kind are used; references are cleared once consumed so that frames can be reused.
   */
  private static final class Frame {
    boolean script;
    ScriptFunction fn;
    Proto proto;
    int pc;
    int base;
    int callBase;
    CallRequest.Continuation cont;
    /** Slot where the result is placed on return (also where a caught error is delivered). */
    int dest;
  }

  /** Value stack shared by all frames; grows up to {@link #MAX_STACK}. */
  private Object[] stack = new Object[256];
  private int sp;
  /** Frame slots, each created on first use and then reused instead of allocating one per call. */
  private final Frame[] frames = new Frame[MAX_DEPTH];
  /** Number of active frames. */
  private int fp;
  /** Key and value produced by an iterator step. */
  private final Object[] iterOut = new Object[2];

  private long remaining;
  /** Total instructions executed over all runs. */
  private long executed;
  private long allocated;
  private long lastLive;
  /** Value being accounted; rooted in case its accounting triggers a measurement. */
  private Object pendingRoot;
  /** Number of measurements performed. */
  int measures;
  private long deadline;
  private boolean hasDeadline;
  /** Instructions left before the next clock poll. */
  private int clockCountdown = CLOCK_EVERY;
  /** Set when the deadline of the tick was reached. */
  boolean timedOut;

  /** Set when a value must be delivered to {@link #pendingDest} before executing (see {@link #resume}). */
  private boolean resuming;
  private Object resumeValue;
  private int pendingDest;

  /** Outcome of the last run: the pending yield, the final result or the error. */
  Yield yield;
  Object result;
  VmError error;

  Interpreter(Machine machine, long capacity) {
    this.machine = machine;
    this.capacity = capacity;
  }

  @Override
  public Machine machine() {
    return machine;
  }

  @Override
  public void charge(int instructions) {
    remaining -= instructions;
  }

  /**
   * Accounts allocated cells. Live memory is measured only once the allocations exceed the capacity
   * and the last live size (at most the capacity) by more than {@code 1/16} of the capacity; if live
   * memory still exceeds the capacity, the script is out of memory.
   */
  @Override
  public void alloc(int cells) {
    allocated += cells;
    // Measures only when the allocations pass both the capacity and the last live size plus
    // capacity/16. With capacity 1600 and a last live size of 1000, nothing is measured until
    // allocations exceed 1600. If the last live size was 1600, the threshold is 1700. Because
    // measure() resets allocated to the live size, consecutive measurements are always at least
    // capacity/16 cells of allocation apart.
    if (allocated > capacity && allocated > Math.min(lastLive, capacity) + capacity / 16) {
      measure();
      if (lastLive > capacity) {
        throw new VmError("out of memory");
      }
    }
  }

  /** Wraps a chunk into a runnable function, charging its size first. */
  ScriptFunction load(Proto chunk) {
    alloc(chunk.cells());
    return new ScriptFunction(chunk, new Object[chunk.moduleSlots]);
  }

  /** Starts running a function as the only frame of an emptied stack. */
  void start(ScriptFunction fn) {
    abort();
    stack[0] = fn;
    sp = 1;
    pushScriptFrame(fn, 0, 0);
  }

  boolean isActive() {
    return fp > 0;
  }

  /** Clears the whole stack and every frame. */
  void abort() {
    // Slot 0, which holds the function started by start(), is cleared even when sp is already 0.
    Arrays.fill(stack, 0, Math.min(stack.length, Math.max(sp, 1)), null);
    for (int i = 0; i < fp; i++) {
      clear(frames[i]);
    }
    fp = 0;
    sp = 0;
    resuming = false;
    resumeValue = null;
    yield = null;
    result = null;
  }

  /** Prepares to resume a suspended run with the given value. */
  void resume(Object value) {
    yield = null;
    resuming = true;
    resumeValue = value;
  }

  /** Total instructions executed across all runs. */
  long executed() {
    return executed;
  }

  /**
   * Deadline of the current tick in {@code System.nanoTime()} terms; {@code Long.MAX_VALUE} means
   * no deadline.
   */
  void setDeadline(long nanoTime) {
    hasDeadline = nanoTime != Long.MAX_VALUE;
    deadline = nanoTime;
    clockCountdown = CLOCK_EVERY;
  }

  /** Polls the clock; once the deadline has passed, the remaining budget is exhausted and {@link #timedOut} set. */
  private boolean overTime() {
    clockCountdown = CLOCK_EVERY;
    // Compared through the difference, as System.nanoTime() values must be, so a wrap of the
    // counter does not invert the test.
    if (hasDeadline && System.nanoTime() - deadline >= 0) {
      // The budget is exhausted but an existing overdraft is kept, so it is still carried into the
      // next tick.
      remaining = Math.min(remaining, 0);
      timedOut = true;
      return true;
    }
    return false;
  }

  /** Chunk name of the innermost script frame. */
  String callerChunk() {
    for (int i = fp - 1; i >= 0; i--) {
      if (frames[i].script) {
        return frames[i].proto.chunkName;
      }
    }
    return null;
  }

  /** Whether the continuation is waiting in one of the active frames. */
  boolean isPending(CallRequest.Continuation continuation) {
    for (int i = 0; i < fp; i++) {
      if (!frames[i].script && frames[i].cont == continuation) {
        return true;
      }
    }
    return false;
  }

  long memoryUsed() {
    return lastLive;
  }

  /**
   * Runs with {@code budget} more instructions. On a new tick, unused budget is dropped while an
   * overdraft is carried over.
   */
  int run(long budget, boolean newTick) {
    if (newTick) {
      // Leftover budget from the previous tick is dropped, but an overdraft is subtracted from the
      // new budget. With 30 left and a budget of 1000 the run gets 1000; with -50 left it gets
      // 950.
      remaining = Math.min(remaining, 0) + budget;
      timedOut = false;
    }
    long start = remaining;
    try {
      for (;;) {
        try {
          if (resuming) {
            resuming = false;
            Object v = resumeValue;
            resumeValue = null;
            account(v);
            int r = settle(v, pendingDest);
            if (r != CONTINUE) {
              return r;
            }
          }
          if (remaining <= 0) {
            return BUDGET;
          }
          return execute();
        } catch (VmError e) {
          VmError err = position(e);
          int r;
          for (;;) {
            try {
              r = unwind(err);
              break;
            } catch (VmError again) {
              // raised while handing the error over: passed on to the outer catching continuations
              err = position(again);
            }
          }
          if (r == ERROR) {
            // No continuation catches the error: the run ends and every frame is dropped.
            error = err;
            abort();
            return ERROR;
          }
          if (r != CONTINUE) {
            return r;
          }
          // the error went to an error-catching continuation: keep running there
        }
      }
    } finally {
      // Includes native costs and measurement charges, since they too are subtracted from
      // remaining.
      executed += Math.max(0, start - remaining);
    }
  }

  // ------------------------------------------------ frames

  private Frame frame(int i) {
    Frame f = frames[i];
    if (f == null) {
      frames[i] = f = new Frame();
    }
    return f;
  }

  private static void clear(Frame f) {
    f.fn = null;
    f.proto = null;
    f.cont = null;
  }

  private void ensureStack(int size) {
    if (size <= stack.length) {
      return;
    }
    if (size > MAX_STACK) {
      throw new VmError("stack overflow");
    }
    // Grows at least by doubling, capped at MAX_STACK.
    stack = Arrays.copyOf(stack, Math.min(MAX_STACK, Math.max(size, stack.length * 2)));
  }

  // Pushes a script frame whose callee sits at callBase, followed by its arguments.
  // The stack array may be replaced: callers must reload their references to it.
  private void pushScriptFrame(ScriptFunction fn, int callBase, int nargs) {
    if (fp >= MAX_DEPTH) {
      throw new VmError("stack overflow");
    }
    Proto p = fn.proto;
    int base = callBase + 1;
    // Room for the locals, the operand stack and one spare slot.
    ensureStack(base + p.maxLocals + p.maxStack + 1);
    Object[] st = stack;
    int np = p.numParams;
    if (nargs > np) {
      // Arguments beyond the parameters are cleared even when they lie above the locals, where the
      // loop below does not reach.
      Arrays.fill(st, base + np, base + nargs, null); // extra arguments are dropped
    }
    int top = base + p.maxLocals;
    for (int i = base + Math.min(nargs, np); i < top; i++) {
      st[i] = null; // missing parameters and locals start as nil
    }
    sp = top;
    Frame f = frame(fp++);
    f.script = true;
    f.fn = fn;
    f.proto = p;
    f.pc = 0;
    f.base = base;
    f.callBase = callBase;
    f.cont = null;
  }

  // ---- bytecode ----

  private int execute() {
    reload:
    for (;;) {
      // Everything is reloaded from the top frame after a call or return, because the frame may
      // have changed and the stack array may have been replaced by ensureStack.
      Frame f = frames[fp - 1];
      ScriptFunction fn = f.fn;
      Proto p = f.proto;
      int[] code = p.code;
      Object[] k = p.constants;
      Object[] mod = fn.module;
      Object[] st = stack;
      int base = f.base;
      int pc = f.pc;
      int sp = this.sp;
      boolean synced = false;
      try {
        // The countdown is decremented on every instruction, and the clock is polled only when it
        // reaches zero. overTime() resets it to CLOCK_EVERY and, past the deadline, zeroes
        // remaining, which ends the loop.
        while (remaining > 0 && (--clockCountdown > 0 || !overTime())) {
          remaining--;
          int op = code[pc++];
          switch (op) {
            case Op.PUSH_NIL: st[sp++] = null; break;
            case Op.PUSH_TRUE: st[sp++] = Boolean.TRUE; break;
            case Op.PUSH_FALSE: st[sp++] = Boolean.FALSE; break;
            case Op.PUSH_CONST: st[sp++] = k[code[pc++]]; break;
            case Op.POP: sp--; st[sp] = null; break; // clears the slot so the value is not retained
            case Op.GET_LOCAL: st[sp++] = st[base + code[pc++]]; break;
            case Op.SET_LOCAL: {
              int i = base + code[pc++];
              sp--;
              st[i] = st[sp];
              st[sp] = null;
              break;
            }
            case Op.GET_MODULE: st[sp++] = mod[code[pc++]]; break;
            case Op.SET_MODULE: {
              int i = code[pc++];
              sp--;
              mod[i] = st[sp];
              st[sp] = null;
              break;
            }
            case Op.GET_GLOBAL: st[sp++] = globals.get((String) k[code[pc++]]); break;
            case Op.SET_GLOBAL: {
              String name = (String) k[code[pc++]];
              sp--;
              Object v = st[sp];
              st[sp] = null;
              if (globals.put(name, v)) {
                this.sp = sp;
                alloc(2 + Values.stringCells(name));
              }
              break;
            }
            // Indexing: plain tables are accessed directly, strings look up the string library,
            // anything else is an error.
            case Op.GET_INDEX: {
              int desc = code[pc++];
              sp--;
              Object key = st[sp];
              st[sp] = null;
              Object obj = st[sp - 1];
              st[sp - 1] = obj instanceof VmTable t ? t.get(key) : index(obj, key, k, desc);
              break;
            }
            case Op.SET_INDEX: {
              int desc = code[pc++];
              sp--;
              Object v = st[sp];
              sp--;
              Object key = st[sp];
              sp--;
              Object obj = st[sp];
              st[sp + 2] = null;
              st[sp + 1] = null;
              st[sp] = null;
              if (obj instanceof VmTable t) {
                if (t.put(key, v)) {
                  this.sp = sp;
                  alloc(2);
                }
              } else {
                throw indexError(obj, k, desc);
              }
              break;
            }
            case Op.GET_FIELD: {
              String key = (String) k[code[pc++]];
              int desc = code[pc++];
              Object obj = st[sp - 1];
              st[sp - 1] = obj instanceof VmTable t ? t.get(key) : index(obj, key, k, desc);
              break;
            }
            case Op.SET_FIELD: {
              String key = (String) k[code[pc++]];
              int desc = code[pc++];
              sp--;
              Object v = st[sp];
              sp--;
              Object obj = st[sp];
              st[sp + 1] = null;
              st[sp] = null;
              if (obj instanceof VmTable t) {
                if (t.put(key, v)) {
                  this.sp = sp;
                  alloc(2);
                }
              } else {
                throw indexError(obj, k, desc);
              }
              break;
            }
            case Op.SELF: {
              String key = (String) k[code[pc++]];
              int desc = code[pc++];
              Object obj = st[sp - 1];
              st[sp - 1] = obj instanceof VmTable t ? t.get(key) : index(obj, key, k, desc);
              // Leaves the looked-up member with the object on top of it, so the object becomes
              // the first argument of the following call.
              st[sp++] = obj;
              break;
            }
            case Op.NEW_TABLE: {
              // The measurement also needs the current sp when it is triggered by this allocation.
              this.sp = sp; // sync sp so that a measurement sees the current stack
              alloc(4);
              VmTable table = new VmTable();
              // Charged just above, so allocFor() must not charge the table again.
              table.accounted = true;
              st[sp++] = table;
              break;
            }
            case Op.TABLE_INIT_POS: {
              int idx = code[pc++];
              sp--;
              Object v = st[sp];
              st[sp] = null;
              if (v != null) {
                ((VmTable) st[sp - 1]).put((double) idx, v);
                this.sp = sp;
                alloc(2);
              }
              break;
            }
            case Op.TABLE_INIT_KEY: {
              sp--;
              Object v = st[sp];
              sp--;
              Object key = st[sp];
              st[sp + 1] = null;
              st[sp] = null;
              if (((VmTable) st[sp - 1]).put(key, v)) {
                this.sp = sp;
                alloc(2);
              }
              break;
            }
            case Op.ADD, Op.SUB, Op.MUL, Op.DIV, Op.IDIV, Op.MOD, Op.POW: {
              sp--;
              Object b = st[sp];
              st[sp] = null;
              Object a = st[sp - 1];
              if (a instanceof Double x && b instanceof Double y) {
                double dx = x;
                double dy = y;
                st[sp - 1] = switch (op) {
                  case Op.ADD -> dx + dy;
                  case Op.SUB -> dx - dy;
                  case Op.MUL -> dx * dy;
                  case Op.DIV -> dx / dy;
                  // Floor division: -7 // 2 gives floor(-3.5) = -4.
                  case Op.IDIV -> Math.floor(dx / dy);
                  case Op.MOD -> mod(dx, dy);
                  default -> Math.pow(dx, dy);
                };
              } else {
                throw arithError(a, b);
              }
              break;
            }
            case Op.CONCAT: {
              sp--;
              Object b = st[sp];
              st[sp] = null;
              String s = concat(st[sp - 1], b);
              this.sp = sp; // the result may be large: account before storing it
              alloc(Values.stringCells(s));
              st[sp - 1] = s;
              break;
            }
            case Op.EQ: {
              sp--;
              Object b = st[sp];
              st[sp] = null;
              st[sp - 1] = Values.rawEquals(st[sp - 1], b);
              break;
            }
            case Op.NE: {
              sp--;
              Object b = st[sp];
              st[sp] = null;
              st[sp - 1] = !Values.rawEquals(st[sp - 1], b);
              break;
            }
            case Op.LT, Op.LE, Op.GT, Op.GE: {
              sp--;
              Object b = st[sp];
              st[sp] = null;
              Object a = st[sp - 1];
              if (a instanceof Double x && b instanceof Double y) {
                double dx = x;
                double dy = y;
                st[sp - 1] = switch (op) {
                  case Op.LT -> dx < dy;
                  case Op.LE -> dx <= dy;
                  case Op.GT -> dx > dy;
                  default -> dx >= dy;
                };
              } else {
                // Anything but two numbers must be two strings; a mixed pair throws through
                // compareError.
                int c = compareStrings(a, b);
                st[sp - 1] = switch (op) {
                  case Op.LT -> c < 0;
                  case Op.LE -> c <= 0;
                  case Op.GT -> c > 0;
                  default -> c >= 0;
                };
              }
              break;
            }
            case Op.NOT: st[sp - 1] = isFalse(st[sp - 1]); break;
            case Op.NEG:
              if (st[sp - 1] instanceof Double x) {
                st[sp - 1] = -x;
              } else {
                throw new VmError("attempt to perform arithmetic on a "
                  + Values.typeName(st[sp - 1]) + " value");
              }
              break;
            case Op.LEN: {
              Object v = st[sp - 1];
              if (v instanceof String s) {
                // Counts UTF-16 chars, as String.length() does.
                st[sp - 1] = (double) s.length();
              } else if (v instanceof VmTable t) {
                st[sp - 1] = (double) t.length();
              } else {
                throw new VmError("attempt to get length of a "
                  + Values.typeName(v) + " value");
              }
              break;
            }
            // The target operand is read without advancing pc, since the jump replaces pc anyway.
            case Op.JMP: pc = code[pc]; break;
            case Op.JMP_FALSE: { // pops the condition
              int target = code[pc++];
              sp--;
              Object c = st[sp];
              st[sp] = null;
              if (isFalse(c)) {
                pc = target;
              }
              break;
            }
            case Op.AND_JMP: { // keeps the value when jumping
              int target = code[pc++];
              // If the value is false it stays on the stack and control jumps; otherwise it is
              // popped and execution falls through.
              if (isFalse(st[sp - 1])) {
                pc = target;
              } else {
                sp--;
                st[sp] = null;
              }
              break;
            }
            case Op.OR_JMP: { // keeps the value when jumping
              int target = code[pc++];
              if (!isFalse(st[sp - 1])) {
                pc = target;
              } else {
                sp--;
                st[sp] = null;
              }
              break;
            }
            case Op.CALL: {
              int nargs = code[pc++];
              int desc = code[pc++];
              // The callee sits just below its arguments: with sp 10 and two arguments, the callee
              // is at 7 and the arguments at 8 and 9. The result later replaces the callee at cb.
              int cb = sp - nargs - 1;
              Object callee = st[cb];
              // Also the pc from which a continuation frame's caller resumes after the result is
              // settled.
              f.pc = pc; // saved before the call: the frame is resumed and errors are positioned from it
              this.sp = sp;
              // From here on this.sp and f.pc are authoritative: pushScriptFrame and settle change
              // them, and the catch below must not overwrite them with the stale local sp and pc.
              synced = true;
              if (callee instanceof ScriptFunction sfn) {
                pushScriptFrame(sfn, cb, nargs);
                continue reload;
              }
              if (callee instanceof NativeFunction nf) {
                // The arguments are copied out and their stack slots cleared, so the native sees
                // an array detached from the value stack.
                Object[] args = nargs == 0 ? NO_ARGS
                  : Arrays.copyOfRange(st, cb + 1, cb + 1 + nargs);
                Arrays.fill(st, cb + 1, sp, null);
                this.sp = cb + 1;
                // The native's declared cost is charged before it runs. It also brings the next
                // clock poll CLOCK_NATIVE instructions closer; the countdown may go to zero or
                // below, which forces a poll at the next instruction.
                remaining -= nf.cost();
                clockCountdown -= CLOCK_NATIVE;
                int r = settle(invokeNative(nf, args), cb);
                if (r != CONTINUE) {
                  return r; // suspended or out of budget
                }
                continue reload; // a continuation may have pushed frames
              }
              throw callError(callee, describe(k, desc));
            }
            case Op.RETURN:
            case Op.RETURN_NIL: {
              Object v = op == Op.RETURN ? st[sp - 1] : null;
              int cb = f.callBase;
              // The callee slot is cleared too; the result is then settled at cb.
              Arrays.fill(st, cb, sp, null);
              this.sp = cb;
              clear(f);
              fp--;
              synced = true;
              if (fp == 0) {
                result = v;
                return FINISHED;
              }
              int r = settle(v, cb); // deliver the result to the caller
              if (r != CONTINUE) {
                return r;
              }
              continue reload;
            }
            case Op.CLOSURE:
              this.sp = sp; // sync sp so that a measurement sees the current stack
              alloc(4);
              // The closure shares the module array of the running function.
              st[sp++] = new ScriptFunction(p.protos[code[pc++]], mod);
              break;
            case Op.GET_SELF: st[sp++] = fn; break; // the running function
            case Op.FOR_PREP: {
              int b = base + code[pc++];
              if (!(st[b] instanceof Double)) {
                throw new VmError("'for' initial value must be a number");
              }
              if (!(st[b + 1] instanceof Double)) {
                throw new VmError("'for' limit must be a number");
              }
              if (!(st[b + 2] instanceof Double step)) {
                throw new VmError("'for' step must be a number");
              }
              if (step == 0) {
                throw new VmError("'for' step is zero");
              }
              break;
            }
            case Op.FOR_TEST: {
              int b = base + code[pc++];
              int exit = code[pc++];
              // These casts rely on FOR_PREP having checked all three slots.
              double i = (double) st[b];
              double limit = (double) st[b + 1];
              double step = (double) st[b + 2];
              // Positive steps stop once the counter exceeds the limit, negative ones once it
              // drops below. From 1 to 3 with step 1 the loop runs for 1, 2 and 3.
              if (step > 0 ? i > limit : i < limit) {
                pc = exit;
                break;
              }
              st[sp++] = st[b]; // exposes the control variable
              break;
            }
            case Op.FOR_STEP: {
              int b = base + code[pc++];
              st[b] = (double) st[b] + (double) st[b + 2];
              // The loop-back target is read from the operand without advancing pc.
              pc = code[pc];
              break;
            }
            case Op.ITER_PREP: {
              int b = base + code[pc++];
              int nvars = code[pc++];
              sp--;
              Object v = st[sp];
              st[sp] = null;
              if (v instanceof VmIterator) {
                st[b] = v; // an iterator is used as it is
                break;
              }
              if (v instanceof VmTable t) {
                if (nvars == 2) {
                  throw new VmError("use pairs() or ipairs() to iterate a table with two variables");
                }
                st[b] = VmIterator.values(t);
                break;
              }
              throw new VmError("attempt to iterate over a "
                + Values.typeName(v) + " value");
            }
            case Op.ITER_NEXT: {
              int b = base + code[pc++];
              int nvars = code[pc++];
              int exit = code[pc++];
              VmIterator it = (VmIterator) st[b];
              boolean more = it.next(iterOut);
              // The iterator reports the keys it copied. They cost keys/16 instructions and one
              // cell each: 100 keys cost 6 instructions and 100 cells.
              if (it.unpaid != 0) {
                int keys = it.unpaid;
                it.unpaid = 0;
                remaining -= keys / 16;
                this.sp = sp;
                alloc(keys); // keys copied by the iterator
              }
              if (!more) {
                pc = exit;
                break;
              }
              st[sp++] = iterOut[0];
              if (nvars == 2) {
                st[sp++] = iterOut[1];
              }
              break;
            }
            default:
              // This is not a VmError, so it is not unwound into a continuation and leaves run()
              // unpositioned.
              throw new IllegalStateException("bad opcode " + op);
          }
        }
        f.pc = pc;
        this.sp = sp;
        return BUDGET;
      } catch (VmError e) {
        // positioning reads the frame: leave the top frame consistent before unwinding
        if (!synced) {
          f.pc = pc;
          this.sp = sp;
        }
        throw e;
      }
    }
  }

  /**
   * Only nil and false are false; 0 is true.
   */
  private static boolean isFalse(Object v) {
    // Booleans that are not the cached instances are compared by value.
    return v == null || v == Boolean.FALSE || v instanceof Boolean b && !b;
  }

  /** Modulo with the sign of the divisor (Lua semantics, not Java's remainder). */
  static double mod(double a, double b) {
    double m = a % b;
    // Example: -7 % 3 is -1 in Java and is adjusted to 2; 7 % -3 is 1 and is adjusted to -2.
    if (m > 0 ? b < 0 : (m < 0 && b > 0)) {
      m += b;
    }
    return m;
  }

  /** " (name)" suffix for error messages, empty when {@code desc} is negative. */
  private static String describe(Object[] k, int desc) {
    return desc < 0 ? "" : " (" + k[desc] + ")";
  }

  // Indexing of non-table values: strings look up the string library, anything else is an error.
  private Object index(Object obj, Object key, Object[] k, int desc) {
    if (obj instanceof String) {
      if (key instanceof String s) {
        return stringLib.get(s);
      }
      throw new VmError("attempt to index a string value with a " + Values.typeName(key) + " key");
    }
    throw indexError(obj, k, desc);
  }

  private static VmError indexError(Object obj, Object[] k, int desc) {
    return new VmError("attempt to index a "
      + Values.typeName(obj) + " value" + describe(k, desc));
  }

  private static VmError callError(Object callee, String description) {
    if (callee instanceof VmIterator) {
      // an iterator is only driven by a 'for' loop, it cannot be called directly
      return new VmError("an iterator can only be used in a 'for' loop" + description);
    }
    return new VmError("attempt to call a "
      + Values.typeName(callee) + " value" + description);
  }

  private static VmError arithError(Object a, Object b) {
    Object bad = a instanceof Double ? b : a;
    return new VmError("attempt to perform arithmetic on a "
      + Values.typeName(bad) + " value");
  }

  /** Concatenation of strings and numbers, limited to {@link #MAX_STRING} characters. */
  private static String concat(Object a, Object b) {
    String sa = concatPart(a);
    String sb = concatPart(b);
    if (sa.length() + sb.length() > MAX_STRING) {
      throw new VmError("string too long");
    }
    return sa.concat(sb);
  }

  private static String concatPart(Object v) {
    if (v instanceof String s) {
      return s;
    }
    if (v instanceof Double d) {
      return Values.numberToString(d);
    }
    throw new VmError("attempt to concatenate a "
      + Values.typeName(v) + " value");
  }

  private static int compareStrings(Object a, Object b) {
    if (a instanceof String x && b instanceof String y) {
      return x.compareTo(y);
    }
    throw Values.compareError(a, b);
  }

  // ---- natives and continuations ----
  // Whatever they throw is turned into a VmError so that it never escapes the machine;
  // serious JVM errors other than stack overflow and linkage errors are rethrown.

  private Object invokeNative(NativeFunction nf, Object[] args) {
    Object r;
    try {
      r = nf.call(this, args);
    } catch (RuntimeException | Error e) {
      throw asVmError(e);
    }
    account(r);
    return r;
  }

  private Object resumeContinuation(CallRequest.Continuation c, Object value) {
    Object r;
    try {
      r = c.resume(this, value);
    } catch (RuntimeException | Error e) {
      throw asVmError(e);
    }
    account(r);
    return r;
  }

  private Object continuationError(CallRequest.Continuation c, VmError error) {
    Object r;
    try {
      r = c.onError(this, error);
    } catch (RuntimeException | Error e) {
      throw asVmError(e);
    }
    account(r);
    return r;
  }

  private static VmError asVmError(Throwable e) {
    if (e instanceof VmError v) {
      return v;
    }
    if (e instanceof FileSystem.FsException f) {
      return new VmError(f.getMessage());
    }
    if (e instanceof StackOverflowError) {
      return new VmError("stack overflow");
    }
    if (e instanceof LinkageError l) {
      // missing or incompatible classes of an installed mod
      return new VmError(
        "not supported by the installed version of a mod (" + l.getClass().getSimpleName() + ")");
    }
    // asVmError() is used in a throw expression, so this rethrow skips the conversion entirely.
    if (e instanceof Error err) {
      // other errors are not the script's doing: rethrown as they are
      throw err;
    }
    return new VmError("internal error: " + e);
  }

  // ---- memory ----

  /** Charges the cells of a value produced by native code, rooting it while it is accounted. */
  private void account(Object v) {
    // Rooted because alloc() may call measure() before the value reaches the stack; without this
    // the value would be missing from the live size.
    pendingRoot = v;
    try {
      allocFor(v);
    } finally {
      pendingRoot = null;
    }
  }

  /**
   * Charges a string, or a table not yet accounted together with the unaccounted tables and strings
   * it reaches. System tables are never charged.
   */
  private void allocFor(Object v) {
    if (v instanceof String s) {
      alloc(Values.stringCells(s));
    } else if (v instanceof VmTable root) {
      // each table is charged at most once
      if (root.system || root.accounted) {
        return;
      }
      long cells = 0;
      ArrayDeque<VmTable> todo = new ArrayDeque<>();
      // Tables are marked accounted before being queued, so a cycle or a shared subtable is
      // charged only once and the walk terminates.
      root.accounted = true;
      todo.push(root);
      while (!todo.isEmpty()) {
        VmTable t = todo.pop();
        // table header
        cells += 4;
        Object[] array = t.arrayPart();
        // Charging example: a table with three non-nil array entries holding numbers and one empty
        // slot costs 4 + 3*2 + 1 = 11 cells.
        for (int i = 0; i < t.arraySize(); i++) {
          if (array[i] != null) {
            cells += 2 + newCells(array[i], todo);
          } else {
            cells++;
          }
        }
        if (t.hashPart() != null) {
          for (Map.Entry<Object, Object> e : t.hashPart().entrySet()) {
            cells += 2 + newCells(e.getKey(), todo) + newCells(e.getValue(), todo);
          }
        }
      }
      // alloc takes an int: clamp
      alloc((int) Math.min(Integer.MAX_VALUE, cells));
    }
  }

  /** Cells of a value reached by {@link #allocFor}; tables not yet accounted are queued. */
  private static long newCells(Object v, ArrayDeque<VmTable> todo) {
    if (v instanceof String s) {
      return Values.stringCells(s);
    }
    // Numbers, booleans and functions cost nothing here; only strings and tables not yet accounted
    // add cells.
    if (v instanceof VmTable t && !t.system && !t.accounted) {
      t.accounted = true;
      todo.push(t);
    }
    return 0;
  }

  // ---- results ----

  /**
   * Delivers a call result to {@code dest}: a {@link Yield} suspends the run, a {@link CallRequest}
   * pushes a frame for its continuation and starts the requested call, any other value is stored
   * and handed to waiting continuations until a script frame is on top.
   */
  private int settle(Object res, int dest) {
    for (;;) {
      if (res instanceof Yield y) {
        yield = y;
        pendingDest = dest;
        sp = dest + 1;
        return SUSPENDED;
      }
      if (res instanceof CallRequest cr) {
        // Only a native request is deferred when budget or time has run out. It is kept as
        // resumeValue, so the resume path in run() settles it again at the same dest. A script
        // callee just gets a frame, and execute() checks the budget itself.
        if (cr.function() instanceof NativeFunction && (remaining <= 0 || clockCountdown <= 0 && overTime())) {
          // Out of budget or time: keep the request and start it when the run is resumed.
          resuming = true;
          resumeValue = cr;
          pendingDest = dest;
          sp = dest + 1;
          return BUDGET;
        }
        if (fp >= MAX_DEPTH) {
          throw new VmError("stack overflow");
        }
        Frame cf = frame(fp++);
        cf.script = false;
        cf.fn = null;
        cf.proto = null;
        cf.cont = cr.continuation();
        cf.dest = dest;
        int slot = dest + 1;
        Object[] args = cr.args() == null ? NO_ARGS : cr.args();
        Object callee = cr.function();
        // room for the callee, its arguments and one more slot
        ensureStack(slot + args.length + 2);
        stack[slot] = callee;
        System.arraycopy(args, 0, stack, slot + 1, args.length);
        sp = slot + 1 + args.length;
        if (callee instanceof ScriptFunction sfn) {
          pushScriptFrame(sfn, slot, args.length);
          return CONTINUE;
        }
        if (callee instanceof NativeFunction nf) {
          Arrays.fill(stack, slot + 1, sp, null); // native arguments are passed as an array
          sp = slot + 1;
          remaining -= nf.cost();
          clockCountdown -= CLOCK_NATIVE;
          // the native's result is settled in this same loop rather than by recursion
          res = invokeNative(nf, args.clone());
          dest = slot;
          continue;
        }
        throw callError(callee, "");
      }
      // A plain value lands at dest. If the top frame is a continuation, that value is taken back
      // off the stack, the frame is popped, and the continuation's own result is settled at that
      // frame's dest. The loop stops only at a script frame, a yield or a deferral.
      stack[dest] = res;
      sp = dest + 1;
      Frame top = frames[fp - 1];
      if (top.script) {
        return CONTINUE;
      }
      stack[dest] = null;
      sp = dest;
      fp--;
      CallRequest.Continuation c = top.cont;
      dest = top.dest;
      clear(top);
      res = resumeContinuation(c, res);
    }
  }

  /** Hands the error to the innermost continuation that catches errors; {@link #ERROR} when there is none. */
  private int unwind(VmError err) {
    for (int i = fp - 1; i >= 0; i--) {
      Frame fr = frames[i];
      if (!fr.script && fr.cont.catchesErrors()) {
        CallRequest.Continuation c = fr.cont;
        int d = fr.dest;
        for (int j = i; j < fp; j++) {
          clear(frames[j]);
        }
        // Every frame from the catching continuation upward is dropped, script frames included,
        // and the stack above its dest is cleared. A deferred request or pending yield is
        // discarded so that only the onError result is delivered.
        fp = i;
        if (sp > d + 1) {
          Arrays.fill(stack, d + 1, sp, null);
        }
        sp = d + 1;
        resuming = false;
        yield = null;
        return settle(continuationError(c, err), d);
      }
    }
    return ERROR;
  }

  /** Positions the error at the current line of the innermost script frame, unless it already has a position. */
  private VmError position(VmError e) {
    if (e.isPositioned()) {
      return e;
    }
    for (int i = fp - 1; i >= 0; i--) {
      Frame fr = frames[i];
      if (fr.script) {
        int[] lines = fr.proto.lines;
        // f.pc is saved after the operands were read, so pc-1 still falls inside the failing
        // instruction. The value is clamped to 0 for a frame that has not started yet.
        int pc = Math.min(Math.max(0, fr.pc - 1), lines.length - 1);
        return e.positioned(fr.proto.chunkName, lines[pc]);
      }
    }
    return e;
  }

  // ---- measurement ----

  /**
   * Measures the live memory reachable from the globals, the stack, the frames, the value being
   * accounted, the queued events and the imported values, and charges the walk to the budget.
   */
  void measure() {
    measures++;
    IdentityHashMap<Object, Boolean> seen =
      new IdentityHashMap<>((int) Math.min(1 << 20, Math.max(64, lastLive / 4)));
    ArrayDeque<Object> todo = new ArrayDeque<>();
    long cells = 0;
    if (globals != null) {
      todo.push(globals);
    }
    for (int i = 0; i < sp; i++) {
      // Each used stack slot costs one cell, and each frame costs 8 cells.
      cells++;
      visit(stack[i], todo);
    }
    cells += 8L * fp;
    for (int i = 0; i < fp; i++) {
      Frame f = frames[i];
      if (f.fn != null) {
        todo.push(f.fn);
      }
      if (!f.script && f.cont != null) {
        cells += f.cont.measure(item -> visit(item, todo));
      }
    }
    visit(pendingRoot, todo);
    cells += machine.queuedEventCells();
    // values of queued events stay alive
    for (Object value : machine.queuedEventValues()) {
      visit(value, todo);
    }
    for (Object value : machine.importedValues()) {
      visit(value, todo);
    }

    while (!todo.isEmpty()) {
      Object o = todo.pop();
      if (seen.put(o, Boolean.TRUE) != null) {
        continue;
      }
      switch (o) {
        case String s -> cells += Values.stringCells(s);
        case VmTable t -> cells += measureTable(t, todo);
        case ScriptFunction f -> {
          cells += 4; // function header
          // The module array is shared by the closures created from the same chunk, so it is
          // charged once.
          if (seen.put(f.module, Boolean.TRUE) == null) {
            cells += f.module.length;
            for (Object v : f.module) {
              visit(v, todo);
            }
          }
          // the proto of a chunk is charged once; inner protos are not
          if (f.proto.isChunk && seen.put(f.proto, Boolean.TRUE) == null) {
            cells += f.proto.cells();
          }
        }
        case VmIterator it -> {
          // an iterator keeps its table and its own copy of the keys alive
          cells += 4;
          todo.push(it.table);
          List<Object> keys = it.ownKeys();
          if (keys != null) {
            cells += keys.size();
            for (Object k : keys) {
              visit(k, todo);
            }
          }
        }
        // Natives cost nothing; any other object counts as 4 cells.
        case NativeFunction n -> {}
        default -> cells += 4;
      }
    }

    lastLive = cells;
    // allocations are counted again from the live size
    allocated = lastLive;
    // the measurement costs budget in proportion to the memory it walked
    remaining -= lastLive / 16 + 1;
  }

  private static void visit(Object v, ArrayDeque<Object> todo) {
    // numbers and booleans have no identity and are not walked
    if (v != null && !(v instanceof Double) && !(v instanceof Boolean)) {
      todo.push(v);
    }
  }

  /** Cells of a table, queuing the values it holds. System tables are free. */
  private static long measureTable(VmTable t, ArrayDeque<Object> todo) {
    // A system table's header and empty array slots are free, but its ordinary entries still cost
    // 2 cells each.
    long cells = t.system ? 0 : 4;
    Object[] array = t.arrayPart();
    for (int i = 0; i < t.arraySize(); i++) {
      if (array[i] != null) {
        cells += entry(t, null, array[i], todo);
      } else if (!t.system) {
        cells++; // empty array slot
      }
    }
    if (t.hashPart() != null) {
      for (Map.Entry<Object, Object> e : t.hashPart().entrySet()) {
        cells += entry(t, e.getKey(), e.getValue(), todo);
      }
    }
    return cells;
  }

  /** Cells of one entry of a table; in a system table, natives and system tables are free (the latter are still walked). */
  private static long entry(VmTable t, Object key, Object value, ArrayDeque<Object> todo) {
    // System subtables are still walked, so ordinary entries inside them are counted.
    if (t.system && (value instanceof NativeFunction
      || value instanceof VmTable vt && vt.system)) {
      if (value instanceof VmTable) {
        todo.push(value);
      }
      return 0;
    }
    visit(key, todo);
    visit(value, todo);
    return 2;
  }
}
