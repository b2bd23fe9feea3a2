package fr.zalvetec.computingages.vm;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Un événement nommé, avec ses champs.
 *
 * <p>Le champ {@code name} est toujours présent dans la table produite pour la VM.</p>
 */
public final class Event {

    private final String name;
    private final Map<String, Object> fields = new LinkedHashMap<>();
    private int cells = -1;

    public Event(String name) {
        this.name = name;
    }

    public static Event of(String name, Object... keyValues) {
        Event e = new Event(name);
        // Keys and values alternate; an odd trailing value is ignored.
        for (int i = 0; i + 1 < keyValues.length; i += 2) e.with((String) keyValues[i], keyValues[i + 1]);
        return e;
    }

    public Event with(String key, Object value) {
        fields.put(key, value);
        // Drops the cached size so the next cells() recounts.
        cells = -1;
        return this;
    }

    public String name()                 { return name; }
    public Map<String, Object> fields()  { return fields; }

    /** Vers la table VM que les programmes reçoivent. */
    VmTable toTable() {
        VmTable t = new VmTable();
        t.put("name", name);
        // Null values are left out, so the table has no key for them; name is always set first.
        fields.forEach((k, v) -> { if (v != null) t.put(k, Values.toVm(v)); });
        return t;
    }

    /** Les cellules que cet événement aura dans la mémoire du programme une fois copié. */
    int cells() {
        // Computed once and cached until with() changes a field. One field holding a number: 6 + 2
        // + 0 = 8 cells.
        if (cells < 0) {
            int n = 6;
            // Top-level keys are not counted, only the 2-cell slot plus the value.
            for (Object v : fields.values()) if (v != null) n += 2 + cellsOf(v);
            cells = n;
        }
        return cells;
    }

    private static int cellsOf(Object value) {
        if (value instanceof String s) return Values.stringCells(s);
        int n = 0;
        if (value instanceof Map<?, ?> map) {
            // Nested maps and lists cost 4, plus 2 per entry; map keys are counted here. Values
            // other than strings, maps and lists cost nothing beyond their slot.
            n = 4;
            for (Map.Entry<?, ?> e : map.entrySet()) n += 2 + cellsOf(e.getKey()) + cellsOf(e.getValue());
        } else if (value instanceof List<?> list) {
            n = 4;
            for (Object v : list) n += 2 + cellsOf(v);
        }
        return n;
    }
}
