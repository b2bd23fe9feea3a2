/*
 * Implements the script-level import: a module path is resolved against the importing file's
 * folder, or the machine's directory for other callers, then read, compiled and loaded. Instead of
 * running the module, load returns a CallRequest for its main function; the continuation stores
 * the result in machine.imported, which answers later imports of that path directly.
 * machine.importing holds each in-progress import's continuation so a re-entrant import can be
 * caught.
 */
package fr.zalvetec.computingages.vm;

import fr.zalvetec.computingages.vm.lang.CompileError;
import fr.zalvetec.computingages.vm.lang.Compiler;
import fr.zalvetec.computingages.vm.lang.Proto;

final class Imports {

    private Imports() {}

    /**
     * Takes one string argument and uses the call context as the Interpreter.
     */
    static final NativeFunction FUNCTION = (ctx, args) -> {
        String name = Values.checkString(args, 0, "import");
        return load((Interpreter) ctx, name);
    };

    private static Object load(Interpreter interp, String name) {
        Machine machine = interp.machine();
        FileSystem fs = machine.fileSystem();
        if (fs == null) throw new VmError("no storage medium");

        String caller = interp.callerChunk();
        String base = caller != null && machine.isFileChunk(caller)
                ? FileSystem.parent(caller) : machine.directory();
        String path;
        try {
            path = FileSystem.resolve(base, name);
        } catch (FileSystem.FsException e) {
            throw new VmError("cannot import '" + name + "': " + e.getMessage());
        }

        if (machine.imported.containsKey(path)) return machine.imported.get(path);
        CallRequest.Continuation running = machine.importing.get(path);
        // A path counts as circular only while its continuation is pending, so an entry no longer
        // pending does not block a new import.
        if (running != null && interp.isPending(running)) {
            throw new VmError("circular import: '" + path + "' is still being imported");
        }

        String source = fs.read(path);
        if (source == null) {
            throw new VmError("cannot import '" + name + "': "
                    + (fs.isDir(path) ? "it is a folder" : "no such file"));
        }

        // La compilation est facturée avant l'exécution, selon la taille de la source.
        interp.charge(source.length() / 16);

        Proto proto;
        try {
            proto = Compiler.compile(source, path);
        } catch (CompileError e) {
            throw VmError.located(e.getMessage());
        }
        ScriptFunction main = interp.load(proto);
        machine.fileChunks.add(path);

        CallRequest.Continuation done = new CallRequest.Continuation() {
            @Override
            public Object resume(CallContext ctx, Object value) {
                machine.importing.remove(path);
                machine.imported.put(path, value);
                return value;
            }
        };
        // Registered before the request is returned, so importing this path from inside the module
        // finds it pending.
        machine.importing.put(path, done);
        return new CallRequest(main, new Object[0], done);
    }
}
