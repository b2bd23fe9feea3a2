package fr.zalvetec.computingages.content.computer.storage;

import fr.zalvetec.computingages.config.CAConfig;
import fr.zalvetec.computingages.vm.ProgramBundle;
import fr.zalvetec.computingages.vm.ProgramSharing;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * The sharing of a computer, on behalf of the player who last typed on it: programs go to the
 * sharing service at {@code CAConfig.SERVER.sharingUrl} ({@code POST <url>/programs} answers the
 * code, {@code GET <url>/programs/<code>} the bundle), and the code goes to that player's chat.
 */
public final class PlayerSharing implements ProgramSharing {

    private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

    private final MinecraftServer server;
    private final UUID player;

    public PlayerSharing(MinecraftServer server, UUID player) {
        this.server = server;
        this.player = player;
    }

    @Override
    public CompletableFuture<String> upload(String json) {
        HttpRequest request = request("")
                .header("Content-Type", "application/json; charset=utf-8")
                .POST(HttpRequest.BodyPublishers.ofString(json, StandardCharsets.UTF_8))
                .build();
        return send(request).thenApply(answer -> {
            String code = ProgramBundle.normalizeCode(answer.strip());
            if (code == null) throw new Failure(Problem.UNREACHABLE);
            return code;
        });
    }

    @Override
    public CompletableFuture<String> download(String code) {
        return send(request("/" + code).GET().build());
    }

    /** Puts the code in the player's chat, a click copies it. */
    @Override
    public boolean handOver(String name, String code) {
        ServerPlayer target = player == null ? null : server.getPlayerList().getPlayer(player);
        if (target == null) return false;
        target.sendSystemMessage(Component.literal(name + ": ")
                .append(Component.literal(code).withStyle(style -> style.withColor(ChatFormatting.GOLD)
                        .withClickEvent(new ClickEvent(ClickEvent.Action.COPY_TO_CLIPBOARD, code)))));
        return true;
    }

    private HttpRequest.Builder request(String path) {
        HttpRequest.Builder builder;
        try {
            builder = HttpRequest.newBuilder(URI.create(CAConfig.SERVER.sharingUrl.get() + "/programs" + path));
        } catch (IllegalArgumentException e) {
            throw new Failure(Problem.UNREACHABLE);
        }
        builder.timeout(Duration.ofSeconds(30));
        // The service counts each player's transfers for its quota.
        if (player != null) builder.header("X-Player", player.toString());
        return builder;
    }

    /** Sends the request; any answer but 2xx fails with the problem its status means. */
    private static CompletableFuture<String> send(HttpRequest request) {
        return CLIENT.sendAsync(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8))
                .handle((response, error) -> {
                    if (error != null) throw new Failure(Problem.UNREACHABLE);
                    int status = response.statusCode();
                    if (status / 100 == 2) return response.body();
                    throw new Failure(switch (status) {
                        case 404, 410 -> Problem.NOT_FOUND;
                        case 413 -> Problem.TOO_LARGE;
                        case 429 -> response.body().strip().equals("quota") ? Problem.QUOTA : Problem.RATE_LIMITED;
                        case 503 -> Problem.BUSY;
                        case 507 -> Problem.FULL;
                        case 400, 403, 422 -> Problem.REFUSED;
                        default -> Problem.UNREACHABLE;
                    });
                });
    }
}
