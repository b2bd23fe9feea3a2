package fr.zalvetec.computingages.vm.lang;

/** Un lexème : type, texte (nom/chaîne), valeur numérique pour {@link TokenType#NUMBER} et ligne. */
public record Token(TokenType type, String text, double number, int line) {

    /** Description pour les messages d'erreur ({@code 'name'}, {@code <eof>}). */
    public String describe() {
        return switch (type) {
            case EOF -> "<eof>";
            case NAME, NUMBER -> "'" + text + "'";
            // String tokens are described only as 'string', never by their content.
            case STRING -> "string";
            default -> "'" + type.symbol + "'";
        };
    }
}
