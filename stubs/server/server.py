#!/usr/bin/env python3
"""Small working stand-in for the app's content endpoint (a site's admin-ajax action), which can't be
had here. It answers GET <any path>?action=cma&task=... with one line of JSON computed from
data.json, keeps likes, views and new comments in memory while it runs, and serves a placeholder
PNG under /pic/ and a small media file under /media/ for the URLs it hands out.

Usage: python3 stubs/server/server.py PORT   (listens on 127.0.0.1 only)
"""
import base64
import json
import os
import sys
import zlib
import struct
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

PAGE = 6
COMMENTS_PAGE = 10
DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json'), encoding='utf-8'))
POSTS = {p['pid']: p for p in DATA['posts']}


def placeholder_png(size=64, rgb=(96, 125, 139)):
    raw = b''.join(b'\0' + bytes(rgb) * size for _ in range(size))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


PNG = placeholder_png()
MEDIA = bytes(4096)


class Error(Exception):
    pass


class Api:
    def __init__(self, base):
        self.base = base

    def pic(self, pid):
        return '%s/pic/%s.png' % (self.base, pid)

    def item(self, p):
        return {'pid': p['pid'], 'pic': self.pic(p['pid']), 'artist': p['artist'], 'song': p['song'],
                'views': str(p['views']), 'likes': str(p['likes'])}

    def page(self, posts, page):
        start = (page - 1) * PAGE
        return [self.item(p) for p in posts[start:start + PAGE]] if page >= 1 else []

    def of_type(self, kind):
        if kind not in ('music', 'video', 'album'):
            raise Error('unknown type')
        return [p for p in DATA['posts'] if p['type'] == kind]

    def slider(self, kind=None):
        return [dict(s, pic=self.pic(s['pid'])) for s in DATA['slides'] if kind is None or POSTS[s['pid']]['type'] == kind]

    def specials(self, kind=None):
        return [self.item(POSTS[pid]) for pid in DATA['specials'] if kind is None or POSTS[pid]['type'] == kind]

    def post(self, q):
        pid = q.get('pid', '')
        if pid not in POSTS:
            raise Error('unknown pid')
        return POSTS[pid]

    def answer(self, q):
        task = q.get('task')
        page = int(q.get('page', '1'))
        if task == 'settings':
            return DATA['settings']
        if task == 'home':
            return {'specials': self.specials(), 'slider': self.slider(),
                    'last_music': self.page(self.of_type('music'), 1),
                    'last_music_video': self.page(self.of_type('video'), 1),
                    'last_album': self.page(self.of_type('album'), 1)}
        if task == 'index':
            kind = q.get('type')
            return {'specials': self.specials(kind), 'posts': self.page(self.of_type(kind), 1), 'slider': self.slider(kind)}
        if task == 'load_more':
            return self.page(self.of_type(q.get('type')), page)
        if task == 'get_tops':
            return self.page(sorted(DATA['posts'], key=lambda p: -p['likes']), page)
        if task == 'single':
            p = self.post(q)
            p['views'] += 1
            links = [{'title': l['title'], 'link': '%s/media/%s' % (self.base, l['file'])} for l in p['links']]
            return {'artist': p['artist'], 'song': p['song'], 'comments': str(len(p['comments'])),
                    'likes': str(p['likes']), 'views': str(p['views']), 'song_text': p['song_text'],
                    'cover': self.pic(p['pid']), 'links': links, 'type': p['type']}
        if task in ('like', 'unlike'):
            p = self.post(q)
            p['likes'] += 1 if task == 'like' else -1
            return {'likes': str(p['likes'])}
        if task == 'comments':
            start = (page - 1) * COMMENTS_PAGE
            return self.post(q)['comments'][start:start + COMMENTS_PAGE] if page >= 1 else []
        if task == 'add_cm':
            p = self.post(q)
            try:
                # A client that puts the Base64 into the query unencoded has each '+' read as a space
                # by parse_qs; Base64 never holds a space, so each one goes back to '+'.
                name = base64.b64decode(q['name'].replace(' ', '+'), validate=True).decode('utf-8')
                text = base64.b64decode(q['text'].replace(' ', '+'), validate=True).decode('utf-8')
            except Exception:
                raise Error('name and text must be Base64')
            p['comments'].append({'name': name, 'text': text, 'reply_name': None, 'reply_text': None})
            return {'ok': True}
        raise Error('unknown task')


class Handler(BaseHTTPRequestHandler):
    def send(self, code, body, kind):
        self.send_response(code)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlparse(self.path)
        if url.path.startswith('/pic/'):
            return self.send(200, PNG, 'image/png')
        if url.path.startswith('/media/'):
            return self.send(200, MEDIA, 'video/mp4' if url.path.endswith('.mp4') else 'audio/mpeg')
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        try:
            if q.get('action') != 'cma':
                raise Error('unknown action')
            body, code = Api('http://127.0.0.1:%d' % self.server.server_port).answer(q), 200
        except (Error, ValueError) as e:
            body, code = {'error': str(e)}, 404
        self.send(code, (json.dumps(body, ensure_ascii=False) + '\n').encode('utf-8'), 'application/json; charset=utf-8')

    def log_message(self, format, *args):
        pass


if __name__ == '__main__':
    server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler)
    print('serving on 127.0.0.1:%d' % server.server_port, flush=True)
    server.serve_forever()
